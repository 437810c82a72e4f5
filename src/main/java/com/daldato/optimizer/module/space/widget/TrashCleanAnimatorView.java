/*
 * Header view that inflates its own layout as children of this RelativeLayout, then in
 * onFinishInflate caches the child views and the ClipDrawable behind the foreground image.
 * animateTrashClean reads a numeric total and a unit from a two-element string array and runs a
 * FloatAnimator whose updater objects receive this view. The expand direction goes from 0 to 1
 * with TrashExpandUpdater, and the collapse direction goes from 1 to 0 with TrashCollapseUpdater.
 * The static getters and public setters give outside code access to the scan line, the total text,
 * the clip level, the foreground alpha and the holder visibility. All of those fields are assigned
 * only in onFinishInflate, so it must run before any of them is used.
 */
package com.daldato.optimizer.module.space.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import dxoptimizer.AnimationEndListener;
import dxoptimizer.FloatAnimator;
import dxoptimizer.TrashCollapseUpdater;
import dxoptimizer.TrashExpandUpdater;

/**
 * Trash clean header with a clipped foreground, a scan line and the trash total.
 */
public class TrashCleanAnimatorView extends RelativeLayout {
    private ImageView headerForeground;
    private View scanLine;
    private TextView trashTotal;
    private TextView trashTotalUnit;
    private ViewGroup trashTotalHolder;

    /**
     * Level runs from 0 to 10000 as a ClipDrawable level, and 10000 shows the whole drawable.
     */
    private ClipDrawable headerClip;

    /**
     * Static accessors let code outside the class read the private scan line view of a given
     * instance.
     */
    public static View getScanLine(TrashCleanAnimatorView view) {
        return view.scanLine;
    }

    public static TextView getTrashTotal(TrashCleanAnimatorView view) {
        return view.trashTotal;
    }

    public TrashCleanAnimatorView(Context context) {
        super(context);
        init();
    }

    public TrashCleanAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrashCleanAnimatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflateLayout();
    }

    private void inflateLayout() {
        // With this view passed as root, the inflated layout is attached as its children.
        inflate(getContext(), R.layout.trash_clean_animator, this);
    }

    @Override
    protected void onFinishInflate() {
        setBackgroundResource(R.drawable.trash_clean_header_bg2);

        headerForeground = (ImageView) findViewById(R.id.header_forground);
        scanLine = findViewById(R.id.trash_clean_scan_line);
        trashTotal = (TextView) findViewById(R.id.trash_total);
        trashTotalUnit = (TextView) findViewById(R.id.trash_total_unit);
        trashTotalHolder = (ViewGroup) findViewById(R.id.trash_total_holder);

        // The foreground image's drawable must be a ClipDrawable, or this cast throws.
        headerClip = (ClipDrawable) headerForeground.getDrawable();
        headerClip.setLevel(10000);

        // The foreground starts fully transparent, even though the clip shows all of it.
        setHeaderAlpha(0.0f, true);

        super.onFinishInflate();
    }

    public void animateTrashClean(boolean animateToLeft, AnimationEndListener l, String[] trash) {
        // The height is read before the animation starts and passed to the collapse updater.
        int cardHeight = getMeasuredHeight();

        float t = 0;
        try {
            // trash must hold at least two entries, and the first must parse as a float. If the
            // first is not a number, the method returns before any animator exists, so the end
            // listener is never called.
            t = Float.parseFloat(trash[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        trashTotalUnit.setText(trash[1]);

        if (animateToLeft) {
            FloatAnimator animator = FloatAnimator.ofFloat(0, 1).setDuration(1000);
            animator.addUpdateListener(new TrashExpandUpdater(this, t));

            // The end listener is optional; a null listener just means nobody is notified when the
            // animation ends.
            if (l != null) {
                animator.addEndListener(l);
            }
            animator.start();
        } else {
            // Collapse runs backwards from 1 to 0 over 1500 ms, and AccelerateInterpolator makes
            // it start slowly and finish fast.
            FloatAnimator animator = FloatAnimator.ofFloat(1, 0).setDuration(1500);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new TrashCollapseUpdater(this, cardHeight, t));

            if (l != null) {
                animator.addEndListener(l);
            }
            animator.start();
        }
    }

    public void setHeaderTrashText(String[] trash) {
        trashTotal.setText(trash[0]);
        trashTotalUnit.setText(trash[1]);
    }

    /**
     * Pass 0 to 10000, where 0 clips the foreground away entirely.
     */
    public void setHeaderClipLevel(int level) {
        headerClip.setLevel(level);
    }

    /**
     * Sets only the foreground image's alpha, from 0 for invisible to 1 for opaque.
     */
    public void setHeaderAlpha(float alpha, boolean foreground) {
        headerForeground.setAlpha(alpha);
    }

    public void setTrashTotalHolderVisibility(int visibility) {
        trashTotalHolder.setVisibility(visibility);
    }
}
