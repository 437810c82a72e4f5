package unnamed;

import com.baidu.fastpay.Constants;
import com.baidu.fastpay.cache.exception.CacheError;
import com.baidu.fastpay.model.FastPayResponse;
import com.baidu.fastpay.ui.FastPayActivity;
import com.baidu.fastpay.util.GlobalUtil;

/**
 * The server took the payment: wait for the order's result. On an error the loading dialog goes
 * and the reason is shown (no network: the network dialog; else the message with a retry).
 */
public class PayCallback implements RequestListener {
    private final FastPayActivity activity;

    public PayCallback(FastPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        FastPayActivity.startResultCountDown(activity, (FastPayResponse) result);
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        GlobalUtil.safeDismissDialog(activity, Constants.DIALOG_WAIT);
        showError(activity, errorCode, errorMsg);
    }

    static void showError(FastPayActivity activity, int errorCode, String errorMsg) {
        if (errorCode == CacheError.ERROR_CODE_NOT_NETWORK) {
            GlobalUtil.safeShowDialog(activity, Constants.DIALOG_NO_NETWORK);
        } else {
            activity.mDialogMsg = errorMsg;
            GlobalUtil.safeShowDialog(activity, Constants.DIALOG_PROMPT);
        }
    }
}
