package unnamed;

import android.content.Context;

import com.baidu.fastpay.Constants;
import com.baidu.fastpay.cache.ResMethod;
import com.baidu.fastpay.model.FastPayResponse;

/**
 * Pays an order with a credit card (card, expiry, CVV2) or a debit card (card, holder's name and
 * identity number), confirmed by the SMS code.
 */
public class PayRequest extends BaseRequest {

    public PayRequest(Context context) {
        super(context, FastPayResponse.class, null);
    }

    // credit card
    public void pay(String orderInfo, String cardNo, String validDate, String cvv2, String mobile,
            String identityType, String identityCode, String vcode, RequestListener listener) {
        param("card_type", "1");
        param("valid_date", validDate);
        param("cvv2", cvv2);
        pay(orderInfo, cardNo, identityCode, "", mobile, vcode, identityType, listener);
    }

    // debit card
    public void pay(String orderInfo, String cardNo, String identityCode, String trueName, String mobile,
            String vcode, String identityType, RequestListener listener) {
        if (params.isEmpty()) {
            param("card_type", "2");
        }
        param("order_info", orderInfo);
        param("card_no", cardNo);
        param("identity_type", identityType);
        param("identity_code", identityCode);
        param("true_name", trueName);
        param("mobile", mobile);
        param("vcode", vcode);
        start(ResMethod.post, UrlConfig.primaryHttpsUrl + Constants.API_DIRECT_PAY, listener);
    }
}
