/*
 * Posts phone number, card number, card type, holder name and identity number to the SMS-send
 * endpoint on the primary HTTPS address, and decodes the reply only as a BaseResponse.
 */
package unnamed;

import android.content.Context;

import com.baidu.fastpay.Constants;
import com.baidu.fastpay.cache.ResMethod;
import com.baidu.fastpay.model.BaseResponse;

/**
 * Asks the payment server to send the card holder's phone a verification code.
 */
public class SmsRequest extends BaseRequest {

    public SmsRequest(Context context) {
        super(context, BaseResponse.class, null);
    }

    public void requestSms(String mobile, String cardNo, String cardType, String trueName, String certNo,
            RequestListener listener) {
        param("mobile", mobile);
        param("card_no", cardNo);
        param("card_type", cardType);
        param("true_name", trueName);
        // certNo goes under the identity_code key, the same key PayRequest sends.
        param("identity_code", certNo);
        start(ResMethod.post, UrlConfig.primaryHttpsUrl + Constants.API_SEND_SMS, listener);
    }
}
