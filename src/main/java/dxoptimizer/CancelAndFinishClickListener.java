/*
 * Dismisses the dialog and then finishes the activity that showed it, in that order, so the dialog
 * closes before its activity goes away.
 */
package dxoptimizer;

import android.app.Activity;
import android.view.View;

/** Cancel button: closes the dialog and its screen. */
public class CancelAndFinishClickListener implements View.OnClickListener {
    private final Activity activity;
    private final CustomDialog dialog;

    public CancelAndFinishClickListener(Activity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
