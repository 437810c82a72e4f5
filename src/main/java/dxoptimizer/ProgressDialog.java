/*
 * Wraps the platform ProgressDialog with constructors that preset indeterminate mode or a message
 * from a string resource.
 */
package dxoptimizer;

import android.content.Context;

/** The app's wait dialog: a spinner and a message. */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(Context context, boolean indeterminate) {
        super(context);
        setIndeterminate(indeterminate);
    }

    public ProgressDialog(Context context, int messageRes) {
        super(context);
        // getText, unlike getString, keeps any styling in the resource text.
        setMessage(context.getText(messageRes));
    }

    public void setMessageText(String message) {
        setMessage(message);
    }
}
