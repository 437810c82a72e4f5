/*
 * ImageView that shows only the bottom share of its image, set by a 0 to 100 level, by clipping
 * the canvas before the normal ImageView drawing.
 */
package com.daldato.optimizer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DXQuickHelperLevelImageView extends ImageView {
    private int level;

    public DXQuickHelperLevelImageView(Context context) {
        this(context, null);
    }

    public DXQuickHelperLevelImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DXQuickHelperLevelImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLevel(int level) {
        this.level = level;

        // keep small non-zero levels visible
        if (this.level < 5 && this.level > 0) {
            // For example, levels 1 to 4 become 5, while 0 stays 0.
            this.level = 5;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = this.getDrawable();
        if (drawable != null) {
            // show only the bottom part of the image matching the level percentage
            if (level <= 100) {
                // The clip top is intrinsic height times (1 - level / 100). For example, a height
                // of 100 at level 30 gives 70, so only the bottom 30 px are drawn. Levels above
                // 100 skip clipping and show the whole image.
                canvas.clipRect(0, drawable.getIntrinsicHeight() * (1 - level / 100.0f), getRight(), getBottom());
            }
        }
        super.onDraw(canvas);
    }
}
