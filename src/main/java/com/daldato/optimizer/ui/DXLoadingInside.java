package com.daldato.optimizer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

/** In-page loading block: a spinner and a text that can show the progress in percent. */
public class DXLoadingInside extends LinearLayout {
    private final TextView textView;

    public DXLoadingInside(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dx_loading_inside, this, true);
        textView = (TextView) findViewById(R.id.loading_text);
    }

    /** State 0 is loading (shown); any other state hides the block. */
    public void setState(int state) {
        setVisibility(state == 0 ? VISIBLE : GONE);
    }

    public void updateProgress(int percent) {
        textView.setText(getContext().getString(R.string.dx_loading_progress, percent));
    }
}
