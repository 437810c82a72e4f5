/*
 * Draws a seven-digit rolling counter from one strip bitmap eleven item cells tall, drawn once per
 * digit column and shifted by that column's Scroller. setValue starts an overshooting scroll for
 * each digit and sends message 0 to the handler after 10 ms; onDraw places each strip from its
 * scroller's current position. The scrolling flag is set by setValue and cleared only through the
 * static setScrolling.
 */
package com.daldato.optimizer.module.antispam.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

import com.daldato.optimizer.channel.R;

import dxoptimizer.WheelScrollHandler;

public class WheelView extends View {

    private Bitmap itemBitmap;
    private Paint paint;
    private boolean scrolling;
    private int offset;
    private int itemWidth;
    private int itemHeight;

    private int bitmapHeight;

    private Scroller[] scrollers;

    public Handler handler = new WheelScrollHandler(this);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Nine columns across the display plus one pixel each, e.g. a 1080 px display gives 121;
        // the digits use columns 1 to 7.
        itemWidth = (manager.getDefaultDisplay().getWidth() / 9) + 1;
        itemHeight = (int) getResources().getDimension(
                R.dimen.antispam_wheel_view_item_height);
        itemBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.antispam_wheel_view_item);

        // Eleven item heights tall, so onDraw's modulus bitmapHeight - itemHeight equals ten item
        // heights, one full turn of digits.
        itemBitmap = Bitmap.createScaledBitmap(itemBitmap, itemWidth,
                itemHeight * 11, true);
        bitmapHeight = itemBitmap.getHeight();

        scrollers = new Scroller[7];
    }

    // Rolls the seven digit wheels to the given value; leading zeros stay still.
    public void setValue(int value) {
        if (value > 9999999) {
            // Seven wheels can show at most seven digits.
            value = 9999999;
        }
        String valueStr = String.format("%07d", value);
        offset = itemHeight * 10;
        scrolling = true;
        boolean nonzeroSeen = false;

        for (int i = 0; i < valueStr.length(); i++) {
            int d = Integer.valueOf(valueStr.substring(i, i + 1));
            int finalY = 0;
            int duration = 0;

            if (d != 0 || nonzeroSeen) {
                // One full turn plus d items: with itemHeight 40, d = 3 gives 520, which onDraw
                // reduces mod 400 to 120, three items down; a 0 after a nonzero digit still turns
                // a full 400.
                finalY = itemHeight * d + offset;
                // Each column further right runs 300 ms longer, so the wheels stop in order from
                // left to right.
                duration = 2000 + i * 300;
                nonzeroSeen = true;
            }

            scrollers[i] = new Scroller(getContext(), new OvershootInterpolator(0.8F));
            scrollers[i].forceFinished(false);
            scrollers[i].startScroll(0, 0, 0, finalY, duration);
        }

        handler.sendEmptyMessageDelayed(0, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int offset;
        for (int i = 0; i < 7; i++) {
            canvas.save();
            offset = 0;
            // A column without a scroller, as before the first setValue, is drawn at offset 0 with
            // the strip's bottom on the view's bottom.
            if (scrollers[i] != null) {
                scrollers[i].computeScrollOffset();
                offset = scrollers[i].getCurrY();
                offset = offset % (bitmapHeight - itemHeight);
            }
            canvas.translate((i + 1) * itemWidth, getHeight() - bitmapHeight + offset);
            canvas.drawBitmap(itemBitmap, 0, 0, paint);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public static boolean setScrolling(WheelView view, boolean scrolling) {
        view.scrolling = scrolling;
        return scrolling;
    }

    public static Scroller[] getScrollers(WheelView view) {
        return view.scrollers;
    }
}
