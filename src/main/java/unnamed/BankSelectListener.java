/*
 * Records the bank the user tapped in the bank dialog. It stores the index on the payment screen,
 * shows the bank's name, refreshes the submit button and closes the list dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.fastpay.Constants;
import com.baidu.fastpay.ui.FastPayActivity;

/**
 * Takes the picked debit card bank.
 */
public class BankSelectListener implements AdapterView.OnItemClickListener {
    private final FastPayActivity activity;

    public BankSelectListener(FastPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FastPayActivity.setBankIndex(activity, position);
        // The row position indexes the debit array, so the dialog's rows must list that array in
        // the same order.
        FastPayActivity.getBankName(activity).setText(FastPayActivity.getBankList(activity).debit[position].bankname);
        FastPayActivity.refreshSubmitButton(activity);
        activity.dismissDialog(Constants.DIALOG_LIST);
    }
}
