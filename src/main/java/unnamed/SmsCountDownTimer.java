/*
 * Sixty-second countdown shown on the SMS code button of the credit or debit form, chosen by type.
 * Each second it shows the seconds left, and at the end it restores the label and makes the button
 * clickable again; the timer never disables the button itself.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.baidu.fastpay.ui.FastPayActivity;

/**
 * A new SMS code can be asked for after 60 seconds; the code button counts them down.
 */
public class SmsCountDownTimer extends CountDownTimer {
    private final FastPayActivity activity;
    private final int type;

    public SmsCountDownTimer(FastPayActivity activity, int type) {
        // 60000 ms total with 1000 ms ticks.
        super(60000, 1000);
        this.activity = activity;
        this.type = type;
    }

    /**
     * The button is looked up again on each call, not kept.
     */
    private TextView button() {
        return type == FastPayActivity.BANK_TYPE_CREDIT ? FastPayActivity.getCreditGetVcode(activity)
                : FastPayActivity.getDebitGetVcode(activity);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59400 ms left is shown as 59.
        button().setText(activity.getString(ResourceUtil.getResourceId(activity, "string", "fp_sms_countdown"),
                millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        button().setText(ResourceUtil.getResourceId(activity, "string", "fp_get_sms_code"));
        button().setClickable(true);
    }
}
