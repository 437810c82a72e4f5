/*
 * Wraps a Dialog around the common_dialog layout and exposes setters that fill its parts, each
 * making its part visible. Views are looked up once in the constructor, so the layout must contain
 * every id used here. Many setters are aliases that forward to one method. Every button slot goes
 * through setButton, which also shows the button panel and divider.
 */
package dxoptimizer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

/**
 * The app's dialog (layout common_dialog): a title, a message or custom content, an optional list
 * and check box, and up to three buttons. A button click calls its listener (which may be null),
 * then dismisses the dialog.
 */
public class CustomDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout contentPanel;
    private final ListView listView;
    private final CheckBox checkBox;
    private final View buttonPanel;
    private final View buttonDivider;

    public CustomDialog(Context context) {
        super(context);
        // The title feature is removed before any content is set, as the platform requires,
        // because the layout carries its own title view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout id is set on the whole window. This class's setContentView(View) instead
        // fills only the content area.
        super.setContentView(R.layout.common_dialog);
        // Width comes from the common_dialog_width dimension, and height wraps the content.
        getWindow().setLayout(context.getResources().getDimensionPixelSize(R.dimen.common_dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        contentPanel = (FrameLayout) findViewById(R.id.dialog_content);
        listView = (ListView) findViewById(R.id.dialog_list);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        buttonPanel = findViewById(R.id.btn_panel);
        buttonDivider = findViewById(R.id.btn_panel_divider);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Both setTitle overloads write to the layout's own title view, not the window title that
        // was removed above.
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // The message view appears only after a message is set.
        messageView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int messageRes) {
        setMessage(getContext().getText(messageRes));
    }

    public void setMessageRes(int messageRes) {
        setMessage(messageRes);
    }

    public void setMessageResource(int messageRes) {
        setMessage(messageRes);
    }

    public void setMessageText(String message) {
        setMessage(message);
    }

    public void setRichMessage(CharSequence message) {
        setMessage(message);
    }

    /** Puts the view in the content area, below the title and above the buttons. */
    @Override
    public void setContentView(View view) {
        // Unlike addCustomView, this clears earlier content first, so repeated calls keep only the
        // last view.
        contentPanel.removeAllViews();
        addCustomView(view);
    }

    public void addCustomView(View view) {
        contentPanel.addView(view);
        contentPanel.setVisibility(View.VISIBLE);
    }

    public void setListAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
    }

    public CheckBox addCheckBox(boolean checked, int textRes) {
        checkBox.setChecked(checked);
        checkBox.setText(textRes);
        checkBox.setVisibility(View.VISIBLE);
        // Returns the layout's single check box, so the caller can read its state in a button
        // listener. Calling again reuses it with new text.
        return checkBox;
    }

    public void setCheckBox(boolean checked, int textRes) {
        addCheckBox(checked, textRes);
    }

    public void setPositiveButton(int textRes, View.OnClickListener listener) {
        setButton(R.id.ok_btn, textRes, listener);
    }

    public void setOkButton(int textRes, View.OnClickListener listener) {
        setPositiveButton(textRes, listener);
    }

    public void setOkListener(View.OnClickListener listener) {
        // Uses the common OK text. setCancelListener does the same with the common cancel text.
        setPositiveButton(R.string.common_ok, listener);
    }

    public void setNegativeButton(int textRes, View.OnClickListener listener) {
        setButton(R.id.cancel_btn, textRes, listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        setNegativeButton(R.string.common_cancel, listener);
    }

    public void setNeutralButton(int textRes, View.OnClickListener listener) {
        setButton(R.id.neutral_btn, textRes, listener);
    }

    /** Key events on the dialog (e.g. back or home) go to the callback. */
    public void setCallback(DialogInterface.OnKeyListener callback) {
        setOnKeyListener(callback);
    }

    private void setButton(int id, int textRes, final View.OnClickListener listener) {
        // Each slot is one fixed button, so setting the same slot twice replaces its text and
        // listener.
        Button button = (Button) findViewById(id);
        button.setText(textRes);
        button.setVisibility(View.VISIBLE);
        buttonPanel.setVisibility(View.VISIBLE);
        buttonDivider.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismissal comes after the listener, so the listener can still read the dialog's
                // views, such as the check box.
                dismiss();
            }
        });
    }
}
