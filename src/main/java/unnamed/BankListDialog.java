/*
 * A dialog that lists bank names in a single-choice ListView. setData fills the rows in array
 * order and checks one of them. setSelectListener routes row taps to a BankSelectListener, which
 * receives the tapped row's position.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.fastpay.model.BankInfo;

/**
 * Lets the user pick the bank of the debit card, the current one checked.
 */
public class BankListDialog extends Dialog {
    private final ListView list;

    public BankListDialog(Context context) {
        super(context);
        // The title string's id is looked up by name at run time through ResourceUtil rather than
        // through a generated R field.
        setTitle(ResourceUtil.getResourceId(context, "string", "fp_choose_bank"));
        list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setContentView(list);
    }

    public void setData(BankInfo[] banks, int selected) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_single_choice);
        for (BankInfo bank : banks) {
            adapter.add(bank.bankname);
        }
        list.setAdapter(adapter);
        // A negative index, such as -1 when nothing has been chosen yet, leaves every row
        // unchecked.
        if (selected >= 0) {
            list.setItemChecked(selected, true);
        }
    }

    public void setSelectListener(BankSelectListener listener) {
        list.setOnItemClickListener(listener);
    }
}
