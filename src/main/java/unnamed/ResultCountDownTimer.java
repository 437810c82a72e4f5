package unnamed;

import android.os.CountDownTimer;

import com.baidu.fastpay.Constants;
import com.baidu.fastpay.model.FastPayResponse;
import com.baidu.fastpay.model.OrderStatus;
import com.baidu.fastpay.model.PayStateModle;
import com.baidu.fastpay.sdk.BaiduPay;
import com.baidu.fastpay.ui.FastPayActivity;
import com.baidu.fastpay.util.GlobalUtil;

/**
 * After the server took a payment, asks for the order's status every 3 seconds for 30 seconds.
 * Paid: the success goes to the caller and the screen closes (showing a paid tip first when the
 * caller asked for it). Still unpaid at the end: the time-out dialog.
 */
public class ResultCountDownTimer extends CountDownTimer implements RequestListener {
    private final FastPayActivity activity;
    private final FastPayResponse response;
    private boolean done;

    public ResultCountDownTimer(FastPayActivity activity, FastPayResponse response) {
        super(30000, 3000);
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        new OrderQueryRequest(activity).send(response.content.order_no, this);
    }

    @Override
    public void onFinish() {
        if (!done) {
            done = true;
            GlobalUtil.safeDismissDialog(activity, Constants.DIALOG_WAIT);
            activity.mDialogMsg = ResourceUtil.getString(activity, "fp_pay_timeout");
            GlobalUtil.safeShowDialog(activity, Constants.DIALOG_TIME_OUT);
        }
    }

    @Override
    public void onSuccess(Object result) {
        String status = ((OrderStatus) result).charge_status;
        if (done || !(OrderStatus.CHARGE_STATUS_PAID.equals(status)
                || OrderStatus.CHARGE_STATUS_SUCCESS.equals(status))) {
            return;
        }
        done = true;
        cancel();
        GlobalUtil.safeDismissDialog(activity, Constants.DIALOG_WAIT);
        if (FastPayActivity.isShowResult(activity)) {
            BaiduPay.getInstance().callbackPayResult(activity.mRequestId,
                    activity.generateModle(PayStateModle.PAY_STATUS_SUCCESS));
            activity.mDialogMsg = ResourceUtil.getString(activity, "fp_pay_success");
            GlobalUtil.safeShowDialog(activity, Constants.DIALOG_TIP_CLOSE);
        } else {
            activity.callbackPayResult(PayStateModle.PAY_STATUS_SUCCESS);
        }
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        // asked again at the next tick
    }
}
