package dxoptimizer;

import android.text.Editable;
import android.text.TextWatcher;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.netflowmgr.activity.AntiNetflowSettingsActivity;

/** Enables the threshold dialog's OK only while the text is a number above 0. */
public class ThresholdTextWatcher implements TextWatcher {
    private final AntiNetflowSettingsActivity activity;

    public ThresholdTextWatcher(AntiNetflowSettingsActivity activity) {
        this.activity = activity;
    }

    /** The number typed, or 0 if the text is empty or no number. */
    static int parse(CharSequence text) {
        try {
            return Integer.parseInt(text.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        AntiNetflowSettingsActivity.getDialog(activity).findViewById(R.id.ok_btn)
                .setEnabled(parse(s) > 0);
    }
}
