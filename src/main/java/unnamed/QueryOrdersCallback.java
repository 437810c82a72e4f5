package unnamed;

import com.baidu.fastpay.sdk.BaiduPay;
import com.baidu.fastpay.sdk.IBaiduPayCallback;

/**
 * Hands the order's status (OrderStatus) or the error to the caller.
 */
public class QueryOrdersCallback extends ChargeCardsCallback {

    public QueryOrdersCallback(BaiduPay pay, IBaiduPayCallback callback, int requestId) {
        super(pay, callback, requestId);
    }
}
