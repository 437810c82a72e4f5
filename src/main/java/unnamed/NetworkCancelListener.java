package unnamed;

import android.content.DialogInterface;

import com.baidu.fastpay.ui.BaseActivity;

/**
 * Cancel on the no-network dialog: stays on the screen.
 */
public class NetworkCancelListener implements DialogInterface.OnClickListener {
    private final BaseActivity activity;

    public NetworkCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
