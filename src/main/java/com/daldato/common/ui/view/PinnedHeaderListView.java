package com.daldato.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list whose section headers are rows of its adapter; the header height is kept for them. */
public class PinnedHeaderListView extends ListView {
    private int headerValidHeight;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderValidHeight(int height) {
        headerValidHeight = height;
    }
}
