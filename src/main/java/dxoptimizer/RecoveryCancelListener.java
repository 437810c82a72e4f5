/*
 * Handles a tap on the recovery dialog's cancel control by finishing the activity, leaving the
 * recovery setting unchanged, unlike RecoveryOkListener.
 */
package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.module.netflowmgr.activity.NightModeRecoveryDialogActivity;

/** Declines the recovery. */
public class RecoveryCancelListener implements View.OnClickListener {
    private final NightModeRecoveryDialogActivity activity;

    public RecoveryCancelListener(NightModeRecoveryDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
