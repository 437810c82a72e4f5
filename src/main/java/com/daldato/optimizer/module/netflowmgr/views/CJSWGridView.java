/*
 * Makes the grid measure at its full content height, so every row is laid out instead of the grid
 * scrolling inside a fixed height.
 */
package com.daldato.optimizer.module.netflowmgr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CJSWGridView extends GridView {

	public CJSWGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is ignored. The shift by two keeps the size inside the bits a
		// MeasureSpec reserves for size, since its top two bits hold the mode.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
