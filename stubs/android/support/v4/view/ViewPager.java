// Replaces the support library's android.support.v4.view.ViewPager, which is not served in the
// version the code calls. A plain container that creates every page of its adapter and shows one
// page at a time; the page changes through setCurrentItem (no swiping).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<Object> pages = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        pages.clear();
        currentItem = 0;
        // Every page is created at once, where the support ViewPager keeps only those near the
        // current one. A null adapter throws here, which the support class accepts.
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(adapter.instantiateItem(this, i));
        }
        if (!pages.isEmpty()) {
            adapter.setPrimaryItem(this, 0, pages.get(0));
        }
        adapter.finishUpdate(this);
        showCurrentPage();
    }

    public void setCurrentItem(int item) {
        if (adapter == null || pages.isEmpty()) {
            return;
        }
        item = Math.max(0, Math.min(item, pages.size() - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        adapter.setPrimaryItem(this, item, pages.get(item));
        adapter.finishUpdate(this);
        showCurrentPage();
        for (OnPageChangeListener listener : listeners) {
            listener.onPageSelected(item);
            listener.onPageScrolled(item, 0, 0);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** Page views may be added after setAdapter (a fragment's view comes once it is created). */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrentPage();
    }

    private void showCurrentPage() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean current = adapter != null && !pages.isEmpty()
                    && adapter.isViewFromObject(child, pages.get(currentItem));
            child.setVisibility(current ? VISIBLE : GONE);
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }
}
