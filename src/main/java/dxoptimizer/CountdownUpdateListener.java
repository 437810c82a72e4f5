package dxoptimizer;

import android.animation.ValueAnimator;
import android.widget.Button;

import com.daldato.optimizer.module.netflowmgr.activity.NightModeRecoveryDialogActivity;

/** Shows the seconds left on the cancel button, e.g. "Not now (7)". */
public class CountdownUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final NightModeRecoveryDialogActivity activity;
    private final Button button;

    public CountdownUpdateListener(NightModeRecoveryDialogActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        button.setText(activity.getString(AppConfig2.strings.netflow_night_recovery_dialog_cancel)
                + " (" + animation.getAnimatedValue() + ")");
    }
}
