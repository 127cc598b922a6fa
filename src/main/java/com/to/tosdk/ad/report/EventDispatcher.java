/*
 * Fans out ad download and coin-task events to every registered listener through two static lists
 * shared across the process. Download notifications go to DownloadListener and task outcomes go to
 * CoinTaskListener. Each notify method calls its listeners in registration order, on the caller's
 * thread.
 */
package com.to.tosdk.ad.report;

import com.to.tosdk.ad.AdItem;
import com.to.tosdk.download.DownloadListener;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
    /**
     * ArrayList allows duplicates, so a listener added twice is called twice per event, and remove
     * drops only its first occurrence.
     */
    private static List<DownloadListener> downloadListeners = new ArrayList<>();

    /**
     * Kept separate from downloadListeners, so task events never reach download listeners and
     * download events never reach task listeners.
     */
    private static List<CoinTaskListener> taskListeners = new ArrayList<>();

    public static void addDownloadListener(DownloadListener listener) {
        downloadListeners.add(listener);
    }

    public static void removeDownloadListener(DownloadListener listener) {
        downloadListeners.remove(listener);
    }

    /**
     * Listeners should not add or remove themselves from inside a callback, because the for-each
     * loops in the notify methods would then throw ConcurrentModificationException.
     */
    public static void addTaskListener(CoinTaskListener listener) {
        taskListeners.add(listener);
    }

    public static void removeTaskListener(CoinTaskListener listener) {
        taskListeners.remove(listener);
    }

    /**
     * Nothing filters by downloadId or adItem, so every download listener receives every
     * download's events and must pick out its own.
     */
    public static void notifyDownloadStart(long downloadId, AdItem adItem) {
        for (DownloadListener listener : downloadListeners) {
            listener.onStart(downloadId, adItem);
        }
    }

    public static void notifyDownloadProgress(long downloadId, float progress, AdItem adItem) {
        for (DownloadListener listener : downloadListeners) {
            listener.onProgress(downloadId, progress, adItem);
        }
    }

    /**
     * A claimed task reaches CoinTaskListener as onTaskSucceeded, and notifyTaskFailed maps to
     * onTaskFailed.
     */
    public static void notifyTaskSucceeded(AdItem adItem, int requestType, int eventType) {
        for (CoinTaskListener listener : taskListeners) {
            listener.onTaskSucceeded(adItem, requestType, eventType);
        }
    }

    public static void notifyDownloadFailed(long downloadId, AdItem adItem) {
        for (DownloadListener listener : downloadListeners) {
            listener.onFailed(downloadId, adItem);
        }
    }

    public static void notifyDownloadFinished(long downloadId, AdItem adItem, String path) {
        for (DownloadListener listener : downloadListeners) {
            listener.onFinish(downloadId, adItem, path);
        }
    }

    public static void notifyInstalled(AdItem adItem) {
        for (DownloadListener listener : downloadListeners) {
            listener.onInstalled(adItem);
        }
    }

    public static void notifyTaskFailed(AdItem adItem, int requestType, int eventType) {
        for (CoinTaskListener listener : taskListeners) {
            listener.onTaskFailed(adItem, requestType, eventType);
        }
    }
}
