package dxoptimizer;

import android.content.Context;

/** The wait dialog with a message that changes while it shows. */
public class DXProgressDialog extends ProgressDialog {

    public DXProgressDialog(Context context, int messageRes) {
        super(context, messageRes);
        setCancelable(false);
    }

    public void updateMessage(String message) {
        setMessage(message);
    }
}
