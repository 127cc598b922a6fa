/*
 * Process-wide registry of DraggableAdView instances, held through weak references, so refreshAll
 * can reload ads in each one still alive. The single instance is created on first getInstance
 * through the holder class.
 */
package com.to.tosdk.widget.drag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DraggableViewHub {

    private List<WeakReference<DraggableAdView>> views = new ArrayList<>();

    private DraggableViewHub() {
    }

    public static DraggableViewHub getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final DraggableViewHub INSTANCE = new DraggableViewHub();
    }

    public void add(DraggableAdView view) {
        views.add(new WeakReference<>(view));
    }

    public void refreshAll() {
        for (WeakReference<DraggableAdView> view : views) {
            // Entries whose view has been collected are skipped, but the list keeps them.
            if (view == null || view.get() == null) {
                continue;
            }

            view.get().loadAd();
        }
    }
}
