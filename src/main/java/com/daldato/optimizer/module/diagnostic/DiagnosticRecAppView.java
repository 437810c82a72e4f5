/*
 * A ListView meant to sit inside another scrolling layout. It measures itself tall enough for
 * every row and swallows move gestures, so it never scrolls on its own.
 */
package com.daldato.optimizer.module.diagnostic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that measures the full height of its items and does not scroll by itself
 */
public class DiagnosticRecAppView extends ListView {

    public DiagnosticRecAppView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public DiagnosticRecAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiagnosticRecAppView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the list never takes touch streams away from its rows.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//at least, I should response the move
        // Move events are consumed here without reaching the list, so it cannot scroll, while down
        // and up events still reach rows through super.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
        // that fits, and AT_MOST with it lets ListView lay out every row.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
