package unnamed;

import com.baidu.fastpay.ui.FastPayActivity;

/**
 * Debit form's identity card field.
 */
public class IdCardWatcher extends ClearIconWatcher {

    /**
     * Hands ClearIconWatcher the identity card clear icon, so typing shows or hides it.
     */
    public IdCardWatcher(FastPayActivity activity) {
        super(activity, FastPayActivity.getIdCardClear(activity));
    }
}
