package unnamed;

import android.content.DialogInterface;

import com.baidu.fastpay.model.PayStateModle;
import com.baidu.fastpay.ui.FastPayActivity;

/**
 * OK on the leave-payment dialog: reports the payment as cancelled and closes the screen.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final FastPayActivity activity;

    public ExitConfirmListener(FastPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.callbackPayResult(PayStateModle.PAY_STATUS_CANCEL);
    }
}
