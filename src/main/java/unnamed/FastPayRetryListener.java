package unnamed;

import android.content.DialogInterface;

import com.baidu.fastpay.ui.FastPayActivity;

/**
 * OK on a payment error: back to the form to correct it and submit again.
 */
public class FastPayRetryListener implements DialogInterface.OnClickListener {
    private final FastPayActivity activity;

    public FastPayRetryListener(FastPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
