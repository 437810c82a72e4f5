package unnamed;

import com.baidu.fastpay.model.BankInfo;
import com.baidu.fastpay.model.BankInfoResultResponse;
import com.baidu.fastpay.ui.FastPayActivity;

/**
 * Keeps the loaded bank list on the payment screen and names the credit card banks; on an error
 * the list stays empty and the bank picker asks again.
 */
public class BankListCallback implements RequestListener {
    private final FastPayActivity activity;

    public BankListCallback(FastPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        FastPayActivity.setBankList(activity, ((BankInfoResultResponse) result).content);
        StringBuilder names = new StringBuilder();
        for (BankInfo bank : FastPayActivity.getBankList(activity).credit) {
            names.append(names.length() > 0 ? ", " : "").append(bank.bankname);
        }
        FastPayActivity.getSupportDebits(activity).setText(names);
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
    }
}
