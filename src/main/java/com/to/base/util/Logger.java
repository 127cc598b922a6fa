/*
 * Formats and prints Android log messages when enabled is true, tagging each with the caller's
 * file, line and method taken from the stack trace. Levels are numbered 1 for error through 5 for
 * verbose, and a call prints only if logLevel is at least its level. Long messages are split into
 * 3200-character pieces.
 */
package com.to.base.util;

import android.util.Log;

public class Logger {

    /**
     * Defaults to false, so nothing prints until setEnabled(true) is called.
     */
    public static boolean enabled;
    /**
     * The highest level that still prints. A value of 5 lets all three public methods through.
     */
    private static int logLevel = 5;

    /**
     * Joins the arguments with " # " between them, so ("a", 1) gives "a # 1". No arguments give an
     * empty string.
     */
    private static String join(Object... args) {
        StringBuilder builder = new StringBuilder();
        int length = args.length;
        if (length > 0) {
            builder.append(args[0]);
            for (int i = 1; i < length; i++) {
                builder.append(" # ").append(args[i]);
            }
        }
        return builder.toString();
    }

    /**
     * Levels outside 1 to 5 print nothing.
     */
    private static void printByLevel(int level, String tag, String message) {
        switch (level) {
            case 1:
                Log.e(tag, message);
                break;
            case 2:
                Log.w(tag, message);
                break;
            case 3:
                Log.i(tag, message);
                break;
            case 4:
                Log.d(tag, message);
                break;
            case 5:
                Log.v(tag, message);
                break;
        }
    }

    private static void logInternal(int level, String tag, Object... args) {
        String msg = join(args);
        StackTraceElement[] array = Thread.currentThread().getStackTrace();
        // Android's trace has two VM frames on top, the JVM's one: a thread's run() may be the last.
        int caller = Math.min(4, array.length - 1);
        String fileName = array[caller].getFileName();
        String methodName = array[caller].getMethodName();
        int lineNumber = array[caller].getLineNumber();
        // A null tag falls back to the caller's file name.
        if (tag == null) {
            tag = fileName;
        }
        String prefix = methodName.substring(0, 1).toUpperCase();
        String methodNameInUpperCase = prefix + methodName.substring(1);
        msg = "[ (" + fileName + ":" + lineNumber + ")#" + methodNameInUpperCase + " ] " + msg;
        int length = msg.length();
        // 如果长度大于限制，分开打印
        if (length > 3200) {
            // For example, 7000 characters give n = 2 and the pieces [0,3200), [3200,6400) and
            // [6400,7000), with the last piece taken to the end of the string.
            int n = length / 3200;
            for (int i = 0; i <= n; i++) {
                int end = (i + 1) * 3200;
                if (end >= length) {
                    printByLevel(level, tag, msg.substring(i * 3200));
                } else {
                    printByLevel(level, tag, msg.substring(i * 3200, end));
                }
            }
        } else {
            printByLevel(level, tag, msg);
        }
    }

    /**
     * DEBUG日志
     *
     * @param tag  日志标签
     * @param args 日志内容
     */
    public static void debug(String tag, Object... args) {
        if (!enabled || logLevel < 4) {
            return;
        }
        logInternal(4, tag, args);
    }

    /**
     * 设置是否开启日志
     *
     * @param enabled 是否开启
     */
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    /**
     * 返回是否开启日志
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * INFO日志
     *
     * @param tag  日志标签
     * @param args 日志内容
     */
    public static void info(String tag, Object... args) {
        if (!enabled || logLevel < 3) {
            return;
        }
        logInternal(3, tag, args);
    }

    /**
     * ERROR日志
     *
     * @param tag  日志标签
     * @param args 日志内容
     */
    public static void error(String tag, Object... args) {
        if (!enabled || logLevel < 1) {
            return;
        }
        logInternal(1, tag, args);
    }
}
