package dxoptimizer;

import com.daldato.optimizer.module.netflowmgr.activity.NightModeRecoveryDialogActivity;

/** The countdown ran out with no one touching the dialog: the recovery is accepted. */
public class CountdownEndListener implements CountdownAnimator.EndListener {
    private final NightModeRecoveryDialogActivity activity;

    public CountdownEndListener(NightModeRecoveryDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountdownEnd() {
        if (NightModeRecoveryDialogActivity.isActive(activity)) {
            NightModeRecoveryDialogActivity.setRecoveryEnabled(activity, true);
            activity.finish();
        }
    }
}
