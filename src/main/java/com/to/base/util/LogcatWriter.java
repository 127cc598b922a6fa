/*
 * Copies the current process's logcat lines into one append-mode text file per day under a log
 * directory. It keeps the dates it has logged as a comma-separated list in shared preferences.
 * getInstance builds a single writer whose constructor picks the directory and clears it once
 * seven or more dates are listed and today is not among them. startCapture then starts one thread
 * that runs logcat and writes each line containing the process id, with the file's date fixed when
 * that thread is built.
 */
package com.to.base.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatWriter {

    /**
     * 按照进程ID过滤
     */
    private int pid;
    /**
     * Holds comma-separated yyyy-MM-dd dates, read from and written back to sp_key_logcat_dates.
     * The number of dates it holds decides when the directory is cleared.
     */
    private String loggedDates;
    /**
     * 本地保存路径
     */
    private static String logDir;
    /**
     * 日志记录线程
     */
    private LogcatCaptureThread captureThread = null;
    /**
     * 单例模式
     */
    private static LogcatWriter instance;
    private Context context;

    private LogcatWriter(Context context) {
        initDirectory(context);
        pid = android.os.Process.myPid();
    }

    /**
     * Uses the OBB directory when the app has one and falls back to external storage otherwise.
     * For example, with seven or more listed dates and none for today, the whole directory is
     * deleted and recreated and the list is reset in memory. The reset reaches preferences only
     * when a capture thread is built.
     */
    public void initDirectory(Context context) {
        this.context = context.getApplicationContext();
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (this.context.getObbDir() != null) {
            rootPath = this.context.getObbDir().getAbsolutePath();
        }
        logDir = rootPath + "/ToSdk_Log";
        Logger.debug("ToSdk", "logcat local path = " + logDir);
        loggedDates = context.getSharedPreferences("sp_name_common", Context.MODE_PRIVATE)
            .getString("sp_key_logcat_dates", "");
        File file = new File(logDir);
        if (!file.exists()) {
            file.mkdirs();
        } else {
            if (!TextUtils.isEmpty(loggedDates) && loggedDates.contains(",")) {
                String[] split = loggedDates.split(",");
                if (split.length >= 7 && !loggedDates.contains(getTodayDate())) {
                    FileUtils.deleteDir(logDir);
                    file.mkdirs();
                    loggedDates = "";
                }
            }
        }
    }

    /**
     * 获取单例
     */
    public static LogcatWriter getInstance(Context context) {
        // Not synchronized. The first context given is used, and later calls ignore theirs.
        if (instance == null) {
            instance = new LogcatWriter(context);
        }
        return instance;
    }

    /**
     * Uses the default time zone, so a new day starts at local midnight. The same string names the
     * file and enters the date list.
     */
    public String getTodayDate() {
        long timestamp = System.currentTimeMillis();
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
    }

    public void startCapture() {
        // captureThread is never reset, so only the first call on an instance starts a thread.
        if (captureThread == null) {
            captureThread = new LogcatCaptureThread(String.valueOf(pid), logDir);
            captureThread.start();
        }
    }

    private class LogcatCaptureThread extends Thread {

        private String filter;
        private Process process;
        private BufferedReader reader = null;
        private boolean running = true;
        private FileOutputStream output = null;
        String command;

        /**
         * Adds today to the list once, saves the list asynchronously and opens today's file for
         * appending. If the file cannot be opened, output stays null and run() discards every
         * line.
         */
        public LogcatCaptureThread(String filter, String path) {
            this.filter = filter;
            try {
                String date = getTodayDate();
                if (TextUtils.isEmpty(loggedDates)) {
                    loggedDates = date;
                } else if (!loggedDates.contains(date)) {
                    loggedDates += "," + date;
                }
                context.getSharedPreferences("sp_name_common", Context.MODE_PRIVATE)
                    .edit().putString("sp_key_logcat_dates", loggedDates).apply();
                output = new FileOutputStream(new File(path, "log-" + date + ".txt"), true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // exec runs no shell, so the lines are kept by the filter check in run().
            command = "logcat *:d";
        }

        @Override
        public void run() {
            try {
                process = Runtime.getRuntime().exec(command);
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                String line = null;
                // Reads until the stream ends or running is false. Because readLine blocks, the
                // flag is checked only when a new line arrives.
                while (running && (line = reader.readLine()) != null) {
                    if (!running) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // filter is the pid as text, so a line passes when the pid's digits appear
                    // anywhere in it. Each kept line is written with CRLF.
                    if (output != null && line.contains(filter)) {
                        output.write((line + "\r\n").getBytes());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Ends the logcat process and closes both streams, whether the loop ended normally
                // or by an IOException.
                if (process != null) {
                    process.destroy();
                    process = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    output = null;
                }
            }
        }
    }
}
