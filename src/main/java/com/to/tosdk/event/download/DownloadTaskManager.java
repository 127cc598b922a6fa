/*
 * Process-wide registry, backed by a HashMap, that routes download progress and finish events for
 * a DownloadTask to the listener registered for it.
 */
package com.to.tosdk.event.download;

import com.to.tosdk.ad.registry.AdEntry;
import com.to.tosdk.ad.registry.AdRegistry;

import java.util.HashMap;

public class DownloadTaskManager extends AdRegistry<DownloadTask, DownloadTask.DownloadTaskListener> {
    private DownloadTaskManager() {
        super(new HashMap<>());
    }

    public static DownloadTaskManager getInstance() {
        return DownloadTaskManagerHolder.instance;
    }

    /**
     * Holder-class initialization makes the JVM create the singleton lazily, exactly once, on the
     * first getInstance call.
     */
    private static final class DownloadTaskManagerHolder {
        private static final DownloadTaskManager instance = new DownloadTaskManager();
    }

    /**
     * A sender with no registered entry (findEntry returns null) is silently ignored.
     */
    public void notifyFinished(DownloadTask sender) {
        AdEntry<DownloadTask, DownloadTask.DownloadTaskListener> entry = findEntry(sender);
        if (entry != null) {
            entry.callback.onFinished(sender);
        }
    }

    public void notifyProgress(DownloadTask sender, float progress) {
        AdEntry<DownloadTask, DownloadTask.DownloadTaskListener> entry = findEntry(sender);
        if (entry != null) {
            entry.callback.onProgress(progress);
        }
    }
}
