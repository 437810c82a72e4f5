/*
 * Hands ClearIconWatcher the activity's credit card clear icon, so typing shows or hides it.
 */
package unnamed;

import com.baidu.fastpay.ui.FastPayActivity;

/**
 * Credit card number field.
 */
public class CreditCardWatcher extends ClearIconWatcher {

    public CreditCardWatcher(FastPayActivity activity) {
        super(activity, FastPayActivity.getCreditClear(activity));
    }
}
