/*
 * Shows one settings row: the constructor reads a title and an icon resource from XML attributes
 * and inflates a fixed child layout into the row, and onFinishInflate then shows the icon and text
 * views only when those attributes were given, hiding each otherwise.
 */
package com.daldato.optimizer.module.antispam.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

public class MiuiSettingPrefernce extends LinearLayout {
    private String title;
    private int iconResId;

    public MiuiSettingPrefernce(Context context, AttributeSet attrs) {
        super(context, attrs);

        // parse attribute values.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DxAntispamMiuiPreference);
        title = a.getString(1);
        // Attribute index 1 is the title and index 0 the icon; -1 is the default that
        // onFinishInflate treats as no icon.
        iconResId = a.getResourceId(0, -1);
        a.recycle();

        inflate(getContext(), R.layout.antispam_miui_preference, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        TextView contentView = (TextView) findViewById(R.id.content);
        ImageView iconView = (ImageView) findViewById(R.id.icon);
        if (iconResId != -1) {
            iconView.setImageResource(iconResId);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        // A null or empty title hides the text view instead of leaving blank text.
        if (!TextUtils.isEmpty(title)) {
            contentView.setText(title);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }
}
