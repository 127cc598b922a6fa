/*
 * Tracks a single DownloadManager download for an ad by polling it on a Handler, and forwards
 * progress and failure to an AdController listener. The constructor schedules the first poll. Each
 * poll queries the system download table and packs bytes and status into a Message. handleMessage
 * then reports progress and either schedules the next poll or stops. The static DownloadManager is
 * shared by all trackers and by isDownloadComplete.
 */
package com.to.tosdk.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.util.ToastUtil;
import com.to.tosdk.activity.callback.AdController;

/**
 * Polls DownloadManager every 500 ms for one download and reports progress to the controller.
 * Polling continues until cancel(), a failure status or the download is no longer found.
 */
public class DownloadTracker {

    private AdController.Listener listener;

    private StyleAdEntity ad;

    private long downloadId;

    private String filePath;

    /**
     * Fetched lazily from the application context by the first tracker or isDownloadComplete call,
     * and reused by every later one.
     */
    private static DownloadManager downloadManager;

    public DownloadTracker(StyleAdEntity ad, long downloadId, String filePath, AdController.Listener listener) {
        this.ad = ad;
        this.downloadId = downloadId;
        this.filePath = filePath;
        this.listener = listener;
        if (downloadManager == null) {
            downloadManager = (DownloadManager) TMSDKContext.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        }
        // handler and pollTask are instance field initializers, so they are already set before
        // this constructor body runs, even though they are declared below it.
        handler.postDelayed(pollTask, 500L);
    }

    private static final int MSG_PROGRESS = 1;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the tracker, so
     * construction must happen on a thread with a Looper. Polls and callbacks then run on that
     * same thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int status = (Integer) msg.obj;
            // Example: arg1 512 and arg2 2048 give 0.25.
            float progress = msg.arg1 / (float) msg.arg2;

            // An unknown total (-1) gives no progress to report.
            if(listener != null && msg.arg2 > 0) {
                listener.onDownloadProgress(downloadId, ad, progress);
            }

            // Rescheduled before the status check, so the success and failure branches must remove
            // this pending poll to stop polling.
            this.postDelayed(pollTask, 500L);

            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:// 下载完成
                    // Progress was already reported above for this final poll; cancel() then drops
                    // the listener and the poll that was just posted.
                    cancel();
                    break;
                case 0: // the download is no longer found
                case DownloadManager.STATUS_FAILED:
                    // Only the next poll is removed here; unlike in cancel(), the listener stays
                    // set.
                    handler.removeCallbacks(pollTask);
                    if(listener != null) {
                        listener.onDownloadFailed(downloadId, ad);
                        ToastUtil.show("下载失败...");
                    }
                    break;
                case DownloadManager.STATUS_RUNNING:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_PAUSED:
                default:
                    break;

            }
        }
    };

    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            pollProgress();
        }
    };

    // Returns {bytes downloaded, total bytes, status}
    private static int[] queryStatus(long downloadId) {
        // Defaults of -1 and -1 with status 0 are returned when the id is not found. Status 0
        // matches no DownloadManager status; handleMessage treats it as a failure.
        int status[] = { -1, -1, 0 };

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);

        Cursor cursor = null;

        try {
            cursor = downloadManager.query(query);

            if (cursor != null && cursor.moveToFirst()) {

                int downSize = cursor.getInt (cursor.getColumnIndexOrThrow (DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                int sumSize = cursor.getInt (cursor.getColumnIndexOrThrow (DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                int downloadStatus = cursor.getInt (cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                status[0] = downSize;
                status[1] = sumSize;
                status[2] = downloadStatus;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    private void pollProgress() {

        int[] status = queryStatus(this.downloadId);

        // The status int is boxed into obj and read back with an Integer cast in handleMessage.
        handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, status[0], status[1], status[2]));
    }

    public long getDownloadId() {
        return downloadId;
    }

    /**
     * Works for any download id, not just a tracked one, and needs no tracker instance. Only
     * STATUS_SUCCESSFUL counts as complete, so an id that is not found returns false.
     */
    public static boolean isDownloadComplete (long id) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) TMSDKContext.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        }
        int[] status = queryStatus(id);
        if(status.length < 3) return false;
        if(status[2] == DownloadManager.STATUS_SUCCESSFUL) {
            return true;
        } else {
            return false;
        }
    }

    public void cancel() {
        listener = null;
        handler.removeCallbacks(pollTask);
        handler.removeMessages(MSG_PROGRESS);
    }
}
