/*
 * Requests the list of supported banks with a GET to the primary payment host's bank query path.
 * replyField is null, so the whole reply is parsed into a BankInfoResultResponse and handed to the
 * listener on the main thread.
 */
package unnamed;

import android.content.Context;

import com.baidu.fastpay.Constants;
import com.baidu.fastpay.cache.ResMethod;
import com.baidu.fastpay.model.BankInfoResultResponse;

/**
 * Fetches the banks whose credit and debit cards can pay.
 */
public class BankListRequest extends BaseRequest {

    public BankListRequest(Context context) {
        super(context, BankInfoResultResponse.class, null);
    }

    public void load(RequestListener listener) {
        start(ResMethod.get, UrlConfig.primaryHttpUrl + Constants.API_QUERY_BANKS, listener);
    }
}
