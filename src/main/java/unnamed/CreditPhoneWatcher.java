/*
 * Hands ClearIconWatcher the credit form's phone clear icon, so typing shows or hides it.
 */
package unnamed;

import com.baidu.fastpay.ui.FastPayActivity;

/**
 * Credit form's phone field.
 */
public class CreditPhoneWatcher extends ClearIconWatcher {

    public CreditPhoneWatcher(FastPayActivity activity) {
        super(activity, FastPayActivity.getMobileClear(activity));
    }
}
