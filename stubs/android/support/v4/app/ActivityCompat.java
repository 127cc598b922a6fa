// Replaces the support library's android.support.v4.app.ActivityCompat, which is not served in the
// version the code calls. Hands on to the framework's Context.checkSelfPermission.
package android.support.v4.app;

import android.content.Context;

public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
