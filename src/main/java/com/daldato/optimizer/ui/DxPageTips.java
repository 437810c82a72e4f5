/*
 * A tip strip inflated from dx_page_tips. Its text and button label are read once from the
 * DxPageTips XML attributes at construction. Callers attach the button's click handling through
 * setButtonClickListener.
 */
package com.daldato.optimizer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

/** A tip strip at the top of a page with a button (texts from the dxTipsText/dxTipsButton attributes). */
public class DxPageTips extends LinearLayout {
    private final Button button;

    public DxPageTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dx_page_tips, this, true);
        button = (Button) findViewById(R.id.tips_button);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DxPageTips);
        ((TextView) findViewById(R.id.tips_text)).setText(a.getText(R.styleable.DxPageTips_dxTipsText));
        CharSequence buttonText = a.getText(R.styleable.DxPageTips_dxTipsButton);
        // Without the dxTipsButton attribute, the button keeps whatever text the layout gives it.
        if (buttonText != null) {
            button.setText(buttonText);
        }
        // Recycled only after both attributes are read, since a recycled TypedArray must not be
        // read again.
        a.recycle();
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
