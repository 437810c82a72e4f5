/*
 * Turns each countdown value into the label of the night-mode recovery dialog's cancel button: the
 * localized cancel text followed by the number in parentheses.
 */
package dxoptimizer;

import android.widget.Button;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.netflowmgr.activity.NightModeRecoveryDialogActivity;

/** Shows the seconds left on the cancel button, e.g. "Not now (7)". */
public class CountdownUpdateListener implements CountdownAnimator.UpdateListener {
    private final NightModeRecoveryDialogActivity activity;
    private final Button button;

    public CountdownUpdateListener(NightModeRecoveryDialogActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onCountdownUpdate(int value) {
        // Called on each one-second tick, so the label is rebuilt from the string resource every
        // time.
        button.setText(activity.getString(R.string.netflow_night_recovery_dialog_cancel)
                + " (" + value + ")");
    }
}
