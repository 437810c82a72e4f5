/*
 * Finishes the night-mode recovery activity whenever its dialog is dismissed, however that
 * happens, so the screen does not stay open without its dialog.
 */
package dxoptimizer;

import android.content.DialogInterface;

import com.daldato.optimizer.module.netflowmgr.activity.NightModeRecoveryDialogActivity;

/** The dialog is gone: so is its screen. */
public class RecoveryDismissListener implements DialogInterface.OnDismissListener {
    private final NightModeRecoveryDialogActivity activity;

    public RecoveryDismissListener(NightModeRecoveryDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
