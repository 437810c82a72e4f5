/*
 * Listener for an SMS code request. On success it shows a short toast. On failure it cancels the
 * resend countdown, restores the code button of the form given by type so the user can ask again,
 * and reports the error through PayCallback.showError.
 */
package unnamed;

import android.widget.TextView;
import android.widget.Toast;

import com.baidu.fastpay.ui.FastPayActivity;

/**
 * Tells that the SMS code was sent; on an error stops the countdown, frees the code button and
 * shows the reason.
 */
public class SmsCallback implements RequestListener {
    private final FastPayActivity activity;
    private final int type;

    public SmsCallback(FastPayActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(Object result) {
        Toast.makeText(activity, ResourceUtil.getString(activity, "fp_sms_sent"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        // The countdown is cancelled first, so no later tick can overwrite the restored label.
        FastPayActivity.getSmsCountDown(activity).cancel();
        // The credit button is used only for BANK_TYPE_CREDIT; any other type gets the debit
        // button.
        TextView button = type == FastPayActivity.BANK_TYPE_CREDIT ? FastPayActivity.getCreditGetVcode(activity)
                : FastPayActivity.getDebitGetVcode(activity);
        button.setText(ResourceUtil.getResourceId(activity, "string", "fp_get_sms_code"));
        button.setClickable(true);
        PayCallback.showError(activity, errorCode, errorMsg);
    }
}
