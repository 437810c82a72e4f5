/*
 * Forwards a request's outcome to the caller's IBaiduPayCallback under its request id. Before
 * forwarding, it first removes that id from the BaiduPay's callbacks.
 */
package unnamed;

import com.baidu.fastpay.sdk.BaiduPay;
import com.baidu.fastpay.sdk.IBaiduPayCallback;

/**
 * Hands the price levels (a List of PriceInfo) or the error to the caller.
 */
public class ChargeCardsCallback implements RequestListener {
    private final BaiduPay pay;
    private final IBaiduPayCallback callback;
    private final int requestId;

    public ChargeCardsCallback(BaiduPay pay, IBaiduPayCallback callback, int requestId) {
        this.pay = pay;
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void onSuccess(Object result) {
        BaiduPay.removeCallback(pay, requestId);
        callback.onSuccess(requestId, 0, result);
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        BaiduPay.removeCallback(pay, requestId);
        // sdkCode maps a negative local code (network or format) to -57348 and any other code to
        // -57345. The original code and message travel along in the error result.
        callback.onFail(requestId, 0, BaiduPay.toErrorResult(pay, BaseRequest.sdkCode(errorCode), errorCode, errorMsg));
    }
}
