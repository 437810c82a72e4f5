package unnamed;

import android.widget.CompoundButton;

import com.baidu.fastpay.ui.FastPayActivity;

/**
 * Submitting needs the terms accepted, so ticking them re-checks the submit button.
 */
public class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final FastPayActivity activity;

    public ProtocolCheckListener(FastPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FastPayActivity.refreshSubmitButton(activity);
    }
}
