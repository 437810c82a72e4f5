/*
 * Posts method query_order with an order number to the order endpoint on the secondary HTTP
 * address. The reply is decoded as OrderStatus, with null as BaseRequest's third argument.
 */
package unnamed;

import android.content.Context;

import com.baidu.fastpay.Constants;
import com.baidu.fastpay.cache.ResMethod;
import com.baidu.fastpay.model.OrderStatus;

/**
 * Asks the order server for an order's charge status.
 */
public class OrderQueryRequest extends BaseRequest {

    public OrderQueryRequest(Context context) {
        super(context, OrderStatus.class, null);
    }

    public void send(String orderNo, RequestListener listener) {
        param("method", "query_order");
        param("order_no", orderNo);
        start(ResMethod.post, UrlConfig.secondaryHttpUrl + Constants.API_GET_ORDER, listener);
    }
}
