// Replaces the support library's android.support.v4.app.DialogFragment, which is not served in the
// version the code calls. The dialog work is done by the framework DialogFragment behind it (see
// Fragment.Host).
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;

public class DialogFragment extends Fragment {

    public Dialog getDialog() {
        return host.getDialog();
    }

    public void dismiss() {
        host.dismiss();
    }

    public void dismissAllowingStateLoss() {
        host.dismissAllowingStateLoss();
    }

    public void onDismiss(DialogInterface dialog) {
    }
}
