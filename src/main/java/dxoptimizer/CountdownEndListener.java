package dxoptimizer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.module.netflowmgr.activity.NightModeRecoveryDialogActivity;

/** The countdown ran out with no one touching the dialog: the recovery is accepted. */
public class CountdownEndListener extends AnimatorListenerAdapter {
    private final NightModeRecoveryDialogActivity activity;

    public CountdownEndListener(NightModeRecoveryDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (NightModeRecoveryDialogActivity.isActive(activity)) {
            NightModeRecoveryDialogActivity.setRecoveryEnabled(activity, true);
            activity.finish();
        }
    }
}
