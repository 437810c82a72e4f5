/*
 * Creates a top-up order by posting method create_order with phone number, price, pay channel and
 * device id to the order endpoint on the secondary HTTP address. The reply is decoded as GetOrder,
 * and every parameter is set before start is called.
 */
package unnamed;

import android.content.Context;

import com.baidu.fastpay.Constants;
import com.baidu.fastpay.cache.ResMethod;
import com.baidu.fastpay.model.GetOrder;

/**
 * Creates a top-up order for a phone number and face value.
 */
public class ChargeRequest extends BaseRequest {

    public ChargeRequest(Context context) {
        super(context, GetOrder.class, "content");
    }

    public void send(String mobile, String price, String payChannel, String deviceId, RequestListener listener) {
        param("method", "create_order");
        param("mobile", mobile);
        param("price", price);
        param("pay_channel", payChannel);
        param("device_id", deviceId);
        start(ResMethod.post, UrlConfig.secondaryHttpUrl + Constants.API_GET_ORDER, listener);
    }
}
