/*
 * Finishes the given activity when the dialog is cancelled, for example by the back key. The
 * dialog argument is not used.
 */
package dxoptimizer;

import android.app.Activity;
import android.content.DialogInterface;

/** Back on the dialog: closes its screen. */
public class CancelListener implements DialogInterface.OnCancelListener {
    private final Activity activity;

    public CancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
