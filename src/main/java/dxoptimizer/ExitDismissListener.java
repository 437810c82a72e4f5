/*
 * Finishes the exit-dialog activity whenever its dialog is dismissed, whichever way it was closed,
 * so no empty screen is left behind.
 */
package dxoptimizer;

import android.content.DialogInterface;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowOnAppExitDialogActivity;

/** The dialog is gone: so is its screen. */
public class ExitDismissListener implements DialogInterface.OnDismissListener {
    private final NetflowOnAppExitDialogActivity activity;

    public ExitDismissListener(NetflowOnAppExitDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
