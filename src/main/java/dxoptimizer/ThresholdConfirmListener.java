package dxoptimizer;

import android.view.View;
import android.widget.EditText;

import com.daldato.optimizer.module.netflowmgr.activity.AntiNetflowSettingsActivity;

/** Stores the typed background traffic threshold (MB); OK is enabled only for a number above 0. */
public class ThresholdConfirmListener implements View.OnClickListener {
    private final AntiNetflowSettingsActivity activity;
    private final EditText editText;

    public ThresholdConfirmListener(AntiNetflowSettingsActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        int value = ThresholdTextWatcher.parse(editText.getText());
        if (value > 0) {
            NetflowPrefs.setThreshold(activity, value);
        }
    }
}
