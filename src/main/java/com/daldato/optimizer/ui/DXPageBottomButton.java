/*
 * A page's bottom bar, inflated from a layout with a main button and a select-all check box panel.
 * Clicks on the main button are forwarded to this view's own click listener. Enabling or disabling
 * this view does the same to the button. Callers can show or hide the check box panel, read or set
 * its check state, and switch the button between two background drawables.
 */
package com.daldato.optimizer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.daldato.optimizer.channel.R;

/**
 * Bottom bar of a page: one big button (its clicks reach this view's own click listener) and an
 * optional "select all" check box panel on the left.
 */
public class DXPageBottomButton extends LinearLayout {
    private final Button button;
    private final View checkboxPanel;
    private final CheckBox checkBox;

    public DXPageBottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dx_page_bottom_button, this, true);
        button = (Button) findViewById(R.id.bottom_button);
        checkboxPanel = findViewById(R.id.bottom_checkbox_panel);
        checkBox = (CheckBox) findViewById(R.id.bottom_checkbox);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding through performClick lets a caller's setOnClickListener on this bar
                // receive the inner button's clicks.
                performClick();
            }
        });
    }

    public void setText(int resId) {
        button.setText(resId);
    }

    public void setText(CharSequence text) {
        button.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The inner button is updated explicitly because a LinearLayout's enabled state does not
        // pass to its children, and its clicks would otherwise still be forwarded.
        button.setEnabled(enabled);
    }

    public void setCheckboxShown(boolean shown) {
        checkboxPanel.setVisibility(shown ? VISIBLE : GONE);
    }

    /**
     * Exposes the panel view itself so callers can attach listeners to it or adjust it beyond
     * showing and hiding.
     */
    public View getCheckboxPanel() {
        return checkboxPanel;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /** Style 0 is the normal button, 1 the secondary (grey) one. */
    public void setButtonStyle(int style) {
        // Any style other than 1 falls back to the primary drawable, so 0 and unknown values look
        // the same.
        button.setBackgroundResource(style == 1 ? R.drawable.dx_button_secondary : R.drawable.dx_button_primary);
    }
}
