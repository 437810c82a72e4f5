/*
 * Hands ClearIconWatcher the activity's debit card clear icon, so typing shows or hides it.
 */
package unnamed;

import com.baidu.fastpay.ui.FastPayActivity;

/**
 * Debit card number field.
 */
public class DebitCardWatcher extends ClearIconWatcher {

    public DebitCardWatcher(FastPayActivity activity) {
        super(activity, FastPayActivity.getDebitClear(activity));
    }
}
