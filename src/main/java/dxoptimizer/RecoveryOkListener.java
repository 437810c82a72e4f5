/*
 * Handles the OK tap: it stores recovery as enabled through the activity's static setter and then
 * finishes the activity, so one tap both records the choice and closes the screen.
 */
package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.module.netflowmgr.activity.NightModeRecoveryDialogActivity;

/** Accepts the recovery. */
public class RecoveryOkListener implements View.OnClickListener {
    private final NightModeRecoveryDialogActivity activity;

    public RecoveryOkListener(NightModeRecoveryDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NightModeRecoveryDialogActivity.setRecoveryEnabled(activity, true);
        activity.finish();
    }
}
