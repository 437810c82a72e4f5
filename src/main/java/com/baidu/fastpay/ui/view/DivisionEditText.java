/*
 * Keeps its text grouped in fours as the user types: after each change the spaces are stripped and
 * one space is put before every fourth character.
 */
package com.baidu.fastpay.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Card number field that shows the digits in groups of four, e.g. "6222 0212 3456 7".
 * Readers strip the spaces.
 */
public class DivisionEditText extends EditText implements TextWatcher {

    public DivisionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only spaces are dropped, so any other character stays and counts toward a group.
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        // Replacing the text fires afterTextChanged again, and that pass finds the text already
        // grouped and stops here, so the calls do not loop. For example, typing a fifth digit
        // turns "62220" into "6222 0".
        if (!grouped.toString().equals(s.toString())) {
            s.replace(0, s.length(), grouped);
        }
    }
}
