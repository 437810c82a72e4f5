/*
 * A compound view for empty pages: the constructor inflates an image, a tip text and a button into
 * this layout, and setters change the tip, the image and whether the button takes up space. A
 * click on the inner button is forwarded as a click on this view, so callers set their listener on
 * the view itself.
 */
package com.daldato.optimizer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

/** Shown when a page has nothing to list: an image, a tip and an optional button. */
public class DXEmptyView extends LinearLayout {
    private final ImageView imageView;
    private final TextView tipsView;
    private final View button;

    public DXEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dx_empty_view, this, true);
        imageView = (ImageView) findViewById(R.id.empty_image);
        tipsView = (TextView) findViewById(R.id.empty_tips);
        button = findViewById(R.id.empty_btn);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick on the outer view fires whatever listener was set on this
                // DXEmptyView, not one on the inner button.
                performClick();
            }
        });
    }

    public void setTips(int resId) {
        tipsView.setText(resId);
    }

    public void setTips(CharSequence text) {
        tipsView.setText(text);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setButtonVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button frees its space in the layout.
        button.setVisibility(visible ? VISIBLE : GONE);
    }
}
