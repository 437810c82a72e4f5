package unnamed;

import android.content.DialogInterface;

import com.baidu.fastpay.ui.BaseActivity;

/**
 * Cancel on the error dialog: stays on the screen.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    private final BaseActivity activity;

    public CancelClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
