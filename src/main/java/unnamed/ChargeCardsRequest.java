/*
 * Queries the order endpoint with method query_price for a phone number and device, and decodes
 * the reply as a list of PriceInfo through a Gson TypeToken. send fills the parameters first and
 * then starts a POST to the secondary HTTP address.
 */
package unnamed;

import android.content.Context;

import com.baidu.fastpay.Constants;
import com.baidu.fastpay.cache.ResMethod;
import com.baidu.fastpay.model.PriceInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Asks the order server for the top-up price levels of a phone number's carrier.
 */
public class ChargeCardsRequest extends BaseRequest {

    public ChargeCardsRequest(Context context) {
        super(context, new TypeToken<List<PriceInfo>>() { }.getType(), "content");
    }

    public void send(String mobile, String deviceId, RequestListener listener) {
        param("method", "query_price");
        param("mobile", mobile);
        param("device_id", deviceId);
        start(ResMethod.post, UrlConfig.secondaryHttpUrl + Constants.API_GET_ORDER, listener);
    }
}
