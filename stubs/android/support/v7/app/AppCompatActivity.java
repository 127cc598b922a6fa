// Replaces the support library's android.support.v7.app.AppCompatActivity, which is not served in
// the version the code calls. A FragmentActivity; the rest is the framework Activity's.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
