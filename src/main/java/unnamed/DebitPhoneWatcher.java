/*
 * Hands ClearIconWatcher the debit form's phone clear icon, so typing shows or hides it.
 */
package unnamed;

import com.baidu.fastpay.ui.FastPayActivity;

/**
 * Debit form's phone field.
 */
public class DebitPhoneWatcher extends ClearIconWatcher {

    public DebitPhoneWatcher(FastPayActivity activity) {
        super(activity, FastPayActivity.getDebitMobileClear(activity));
    }
}
