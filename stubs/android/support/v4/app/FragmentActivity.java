// Replaces the support library's android.support.v4.app.FragmentActivity, which is not served in
// the version the code calls. Its fragments are kept by the framework's own FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on each call, unlike the support library's single manager object.
        return new FragmentManager(getFragmentManager());
    }
}
