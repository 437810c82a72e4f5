package unnamed;

import android.content.DialogInterface;

import com.baidu.fastpay.model.PayStateModle;
import com.baidu.fastpay.ui.BaseActivity;

/**
 * Exit on the error dialog: reports the payment as cancelled and closes the screen.
 */
public class ExitClickListener implements DialogInterface.OnClickListener {
    private final BaseActivity activity;

    public ExitClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.callbackPayResult(PayStateModle.PAY_STATUS_CANCEL);
    }
}
