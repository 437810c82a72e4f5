/*
 * Untitled dialog with a message and two buttons, with its layout and views found by resource
 * name. Callers set the text and listeners, can hide the negative button, and then show the
 * dialog. reset puts back the default labels, drops both listeners and shows the negative button
 * again, so one instance can be reused. Both buttons go through onClick, which dismisses the
 * dialog itself only when no listener is set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * A message with an OK button and a Cancel button; a button without a listener just closes the
 * dialog.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {
    private final TextView message;
    private final Button positive;
    private final Button negative;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getResourceId(context, "layout", "fp_dialog_message"));
        message = (TextView) findViewById(ResourceUtil.getResourceId(context, "id", "fp_dialog_text"));
        positive = (Button) findViewById(ResourceUtil.getResourceId(context, "id", "fp_dialog_ok"));
        negative = (Button) findViewById(ResourceUtil.getResourceId(context, "id", "fp_dialog_cancel"));
        positive.setOnClickListener(this);
        negative.setOnClickListener(this);
        // Gives a new dialog the same default OK and Cancel state that each reuse starts from.
        reset();
    }

    /**
     * Call this before reusing the dialog, or the previous listeners and a hidden Cancel button
     * stay in place.
     */
    public void reset() {
        positive.setText(ResourceUtil.getString(getContext(), "fp_ok"));
        positiveListener = null;
        negative.setText(ResourceUtil.getString(getContext(), "fp_cancel"));
        negative.setVisibility(View.VISIBLE);
        negativeListener = null;
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // Resolves the string id here so that both overloads share the one setter.
        setPositiveButton(getContext().getString(textId), listener);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positive.setText(text);
        positiveListener = listener;
    }

    /**
     * Unlike the positive setter, this also makes the negative button visible again, which undoes
     * showSingleButton.
     */
    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        negative.setText(textId);
        negative.setVisibility(View.VISIBLE);
        negativeListener = listener;
    }

    public void showSingleButton() {
        negative.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The listener is chosen by button identity. A set listener must dismiss the dialog
        // itself, because the dialog dismisses only when no listener is set.
        DialogInterface.OnClickListener listener = v == positive ? positiveListener : negativeListener;
        if (listener == null) {
            dismiss();
        } else {
            // Passes BUTTON_POSITIVE or BUTTON_NEGATIVE as which, the values that DialogInterface
            // listeners expect.
            listener.onClick(this, v == positive ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
        }
    }
}
