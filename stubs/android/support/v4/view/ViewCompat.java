// Replaces the support library's android.support.v4.view.ViewCompat, which is not served in the
// version the code calls. Hands on to the framework's View.animate().
package android.support.v4.view;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class ViewCompat {

    public static ViewPropertyAnimator animate(View view) {
        return view.animate();
    }
}
