/*
 * A text view that shows one entry of the text array named by its android:entries attribute and
 * lets the user change it. A tap opens a single-choice dialog, and the picked index becomes the
 * value, the shown text and the argument passed to the select listener.
 */
package com.daldato.common.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Shows one of the choices given by android:entries; a tap offers the list, and a pick is told to
 * the select listener.
 */
public class PickSelectView extends TextView implements View.OnClickListener {
    private final CharSequence[] entries;
    private int value;
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onSelect(PickSelectView view, int value);
    }

    public PickSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute must name a text array resource; the value 0 is used when it is absent.
        entries = context.getResources().getTextArray(
                attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0));
        // The view starts on the first entry, so the array must not be empty.
        setValue(0);
        setOnClickListener(this);
    }

    /**
     * The value must lie within the entries array, because setText reads entries[value].
     */
    public void setValue(int value) {
        this.value = value;
        setText(entries[value]);
    }

    public int getValue() {
        return value;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The current value is shown pre-selected in the dialog.
        new AlertDialog.Builder(getContext()).setSingleChoiceItems(entries, value,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on the first pick, and the listener is told even when
                        // the current entry is picked again.
                        dialog.dismiss();
                        setValue(which);
                        if (listener != null) {
                            listener.onSelect(PickSelectView.this, which);
                        }
                    }
                }).show();
    }
}
