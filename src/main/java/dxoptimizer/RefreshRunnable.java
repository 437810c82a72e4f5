/*
 * Closes the detail activity's progress dialog when run, and does nothing if the dialog is already
 * hidden.
 */
package dxoptimizer;

import com.daldato.optimizer.module.paysecurity.DangerDetailActivity;

/** The uninstall has ended: closes the progress dialog. */
public class RefreshRunnable implements Runnable {
    private final DangerDetailActivity activity;

    public RefreshRunnable(DangerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog is read from the activity at run time and must be non-null here, because
        // isShowing is called on it directly.
        ProgressDialog dialog = DangerDetailActivity.getProgressDialogOf(activity);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
