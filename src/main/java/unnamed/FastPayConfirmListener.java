package unnamed;

import android.content.DialogInterface;

import com.baidu.fastpay.model.PayStateModle;
import com.baidu.fastpay.ui.FastPayActivity;

/**
 * OK on the payment time-out dialog: the order was not paid in time, so the payment is reported
 * as failed and the screen closes.
 */
public class FastPayConfirmListener implements DialogInterface.OnClickListener {
    private final FastPayActivity activity;

    public FastPayConfirmListener(FastPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.callbackPayResult(PayStateModle.PAY_STATUS_CANCEL);
    }
}
