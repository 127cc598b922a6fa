// Replaces the support library's android.support.v7.widget.LinearLayoutManager, which is not
// served in the version the code calls. Lays the RecyclerView replacement's items out vertically.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
        super(LinearLayout.VERTICAL);
    }
}
