/*
 * Turns a created order into a payment screen. onSuccess copies the caller's mobile number and
 * face value, plus the reply's order number and URL, into a SimpleOrderInfo and starts the pay
 * activity; failures go through the inherited onFail.
 */
package unnamed;

import com.baidu.fastpay.model.GetOrder;
import com.baidu.fastpay.model.SimpleOrderInfo;
import com.baidu.fastpay.sdk.BaiduPay;
import com.baidu.fastpay.sdk.IBaiduPayCallback;

/**
 * Opens the payment screen with the created order, or hands the error to the caller.
 */
public class ChargeCallback extends ChargeCardsCallback {
    /**
     * Kept here as well because the parent's copies are private.
     */
    private final BaiduPay pay;
    private final int requestId;
    private final String price;
    private final String mobile;

    public ChargeCallback(BaiduPay pay, IBaiduPayCallback callback, int requestId, String price, String mobile) {
        super(pay, callback, requestId);
        this.pay = pay;
        this.requestId = requestId;
        this.price = price;
        this.mobile = mobile;
    }

    @Override
    public void onSuccess(Object result) {
        GetOrder order = (GetOrder) result;
        SimpleOrderInfo info = new SimpleOrderInfo();
        info.mMobile = mobile;
        info.mFaceValue = price;
        info.mOrderNo = order.order_no;
        // mPrice comes from the server's order URL via parseTotalAmount, while mFaceValue keeps
        // the price string the caller passed in.
        info.mPrice = BaiduPay.parseTotalAmount(order.url);
        info.mOrderInfo = order.url;
        BaiduPay.startPayActivity(pay, requestId, info);
    }
}
