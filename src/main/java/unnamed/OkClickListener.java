/*
 * Dialog button handler that dismisses the dialog before it finishes the activity, so the dialog
 * is not left on a closing window.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.fastpay.ui.BaseActivity;

/**
 * OK on the tip dialog: closes the screen.
 */
public class OkClickListener implements DialogInterface.OnClickListener {
    private final BaseActivity activity;

    public OkClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
