// Replaces the support library's android.support.v4.view.PagerAdapter, which is not served in the
// version the code calls. Supplies the pages of the ViewPager replacement.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    /** Creates the page at the position and gives back the object that stands for it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Whether the view is the page of the object from instantiateItem. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** The page at the position is now the one shown. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /** Ends a round of instantiateItem/setPrimaryItem calls. */
    public void finishUpdate(ViewGroup container) {
    }
}
