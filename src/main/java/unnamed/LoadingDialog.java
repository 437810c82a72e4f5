package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * "Paying..." with a spinner while the payment is under way; it cannot be cancelled.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getResourceId(context, "layout", "fp_dialog_loading"));
        setCancelable(false);
    }
}
