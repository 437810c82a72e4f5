/*
 * Custom view that draws a scanner animation from five bitmaps decoded once in the constructor.
 * Layers go bottom to top: background, optional scrolling app icons, a highlight revealed from the
 * left, a scan line bent to the circular outline, an optional finished badge, and a circle
 * overlay. While progress is non-negative, each onDraw moves the highlight position by 2 within a
 * bounce between 0 and 100 and calls postInvalidate, so frames keep coming. Setting a negative
 * progress stops this loop and resets the bounce. In app-scanner mode, three IconSprite objects
 * move 6 px left per frame, and the one leaving the left edge is recycled to the right with the
 * next app icon from the StateMonitor list.
 */
package com.daldato.optimizer.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.optimizer.channel.R;

import dxoptimizer.AppInfo;
import dxoptimizer.StateMonitor;
import dxoptimizer.IconSprite;
import dxoptimizer.BitmapUtils;

import java.util.ArrayList;

public class DXMasterScannerProgressView extends View {
    private int progress = 0;
    private int max = 100;

    private Bitmap background;
    private Bitmap highlight;
    private Bitmap circle;
    private Bitmap scanLine;

    private Bitmap finishedImage;

    private Paint paint;

    private Rect highlightSrcRect;
    private Rect scanLineSrcRect;
    private Rect scanLineDstRect;

    /**
     * Percentage of the highlight bitmap's width that is revealed; highlightReversing holds the
     * bounce direction.
     */
    private int highlightPos = 0;
    private boolean highlightReversing = false;

    private int scannerOffsetX = 0;

    private int iconSize;

    private boolean isAppScanner = false;
    private boolean finished = false;

    /**
     * Lazily built list of AppInfo entries that icons are taken from in turn; iconIndex is the
     * running position in it.
     */
    private ArrayList iconList = null;
    private int iconIndex = 0;

    /**
     * Holds three sprites, ordered from left to right.
     */
    private ArrayList iconSprites = null;

    public DXMasterScannerProgressView(Context context) {
        this(context, null);
    }

    public DXMasterScannerProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DXMasterScannerProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources res = context.getResources();
        background = BitmapFactory.decodeResource(res, R.drawable.system_master_scanner_bg);
        highlight = BitmapFactory.decodeResource(res, R.drawable.system_master_scanner_hilight);
        circle = BitmapFactory.decodeResource(res, R.drawable.system_master_scanner_circle);
        scanLine = BitmapFactory.decodeResource(res, R.drawable.system_master_scanner_line);
        finishedImage = BitmapFactory
                .decodeResource(res, R.drawable.system_master_scanner_finished);

        paint = new Paint();

        highlightSrcRect = new Rect();
        scanLineSrcRect = new Rect();
        scanLineDstRect = new Rect();

        scannerOffsetX = context.getResources().getDimensionPixelSize(R.dimen.scanner_offset_x);
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.app_scanner_icon_size);
    }

    /**
     * A negative value stops the frame loop in onDraw and puts the highlight back at 0, moving
     * forward. postInvalidate allows this call from a background thread.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (this.progress < 0) {
            highlightPos = 0;
            highlightReversing = false;
        }
        postInvalidate();
    }

    public void setIsAppScanner(boolean isAppScanner) {
        this.isAppScanner = isAppScanner;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(background, 0, 0, paint);

        if (progress >= 0) {
            if (isAppScanner) {
                drawIcons(canvas);
            }

            // For example, a 200 px highlight at position 50 reveals 100 px. The source and
            // destination rects are the same, so the strip is drawn unscaled in place.
            int highlightWidth = (int) ((highlightPos / 100f) * highlight.getWidth());

            highlightSrcRect.set(0, 0, highlightWidth, highlight.getHeight());
            canvas.drawBitmap(highlight, highlightSrcRect, highlightSrcRect, paint);

            // Puts two thirds of the scan line left of the highlight edge, then clamps it so it
            // stays inside the background. For example, a highlight width of 100 and a line width
            // of 30 give x = 80.
            int scanLineX = highlightWidth - (scanLine.getWidth() * 2 / 3);
            scanLineX = scanLineX > background.getWidth() - scanLine.getWidth() ? background.getWidth()
                    - scanLine.getWidth() : scanLineX;
            scanLineX = scanLineX < 0 ? 0 : scanLineX;

            // the scan line follows the circular outline of the background
            int r = background.getWidth() / 2;
            // dx is the signed horizontal distance from the centre to the line's nearer edge. For
            // example, with r = 100, a highlight width of 100 and a line width of 30, dx = 100 -
            // 85 = 15.
            int dx = r - (highlightWidth > r ? highlightWidth + (scanLine.getWidth() / 2) : highlightWidth
                    - (scanLine.getWidth() / 2));

            // Vertical gap between the circle and its chord at dx. Continuing the example,
            // sqrt(9775) is about 98.9 and casts to 98, so dy = 2 and the line spans y 2 to 198.
            // If |dx| exceeds r, sqrt returns NaN, which casts to 0, so dy = r and the line gets
            // zero height.
            int dy = r - (int) Math.sqrt(r * r - dx * dx);

            scanLineSrcRect.set(0, 0, scanLine.getWidth(), scanLine.getHeight());
            scanLineDstRect.set(scanLineX, dy, scanLineX + scanLine.getWidth(), dy + r * 2 - dy * 2);
            canvas.drawBitmap(scanLine, scanLineSrcRect, scanLineDstRect, paint);

            if (highlightReversing) {
                highlightPos = highlightPos - 2;
            } else {
                highlightPos = highlightPos + 2;
            }

            // The position flips direction on reaching 100 or 0. The first frame moves 0 to 2
            // before this test, so it does not flip at the start.
            if (highlightPos >= 100 || highlightPos <= 0) {
                highlightReversing = !highlightReversing;

                if (highlightPos > 100) {
                    highlightPos = 100;
                }
                if (highlightPos < 0) {
                    highlightPos = 0;
                }
            }

            // Requests the next frame; the loop ends only once progress is set negative.
            postInvalidate();
        }

        if (finished && isAppScanner) {
            // The same offset serves as both left and top, so the badge is centred when the
            // background is square.
            int left = (background.getWidth() - finishedImage.getWidth()) / 2;
            canvas.drawBitmap(finishedImage, left, left, paint);
        }

        // The circle is drawn last so it overlays every other layer.
        canvas.drawBitmap(circle, 0, 0, paint);
    }

    private void initIcons() {
        iconSprites = new ArrayList();

        IconSprite sprite = new IconSprite(this, null);
        sprite.x = 0;
        sprite.bitmap = loadIcon();

        iconSprites.add(sprite);

        // Icons are scaled to iconSize. A sprite's bitmap stays null while no icon can be loaded.
        int iconWidth = iconSize;
        int bgWidth = background.getWidth();
        // Starting positions: with a 200 px background and 48 px icons, gap is 52, so the sprites
        // sit at x 0, 100 and 200.
        int gap = (bgWidth - iconWidth * 2) / 2;

        sprite = new IconSprite(this, null);
        sprite.x = iconWidth + gap;
        sprite.bitmap = loadIcon();
        iconSprites.add(sprite);

        sprite = new IconSprite(this, null);
        sprite.x = bgWidth;
        sprite.bitmap = loadIcon();
        iconSprites.add(sprite);
    }

    private void drawIcon(Canvas canvas, Bitmap bitmap, int x) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int bgWidth = background.getWidth();

            // Draws only while part of the icon lies between -width and the background width. It
            // reuses the scan-line rects as scratch space, which works because drawing is
            // sequential.
            if (x >= width * -1 && x <= bgWidth) {
                int y = (bgWidth - width) / 2;

                scanLineSrcRect.set(0, 0, width, width);
                scanLineDstRect.set(x, y, x + width, width + y);
                canvas.drawBitmap(bitmap, scanLineSrcRect, scanLineDstRect, paint);
            }
        }
    }

    private void drawIcons(Canvas canvas) {
        if (iconSprites == null) {
            initIcons();
        }

        int iconWidth = iconSize;

        // All three sprites are drawn, then each moves 6 px left.
        drawIcon(canvas, ((IconSprite) iconSprites.get(0)).bitmap, ((IconSprite) iconSprites.get(0)).x);
        drawIcon(canvas, ((IconSprite) iconSprites.get(1)).bitmap, ((IconSprite) iconSprites.get(1)).x);
        drawIcon(canvas, ((IconSprite) iconSprites.get(2)).bitmap, ((IconSprite) iconSprites.get(2)).x);

        ((IconSprite) iconSprites.get(0)).x = ((IconSprite) iconSprites.get(0)).x - 6;
        ((IconSprite) iconSprites.get(1)).x = ((IconSprite) iconSprites.get(1)).x - 6;
        ((IconSprite) iconSprites.get(2)).x = ((IconSprite) iconSprites.get(2)).x - 6;

        // recycle the sprite that scrolled out on the left to the right end
        if (((IconSprite) iconSprites.get(0)).x < iconWidth * -1) {
            int bgWidth = background.getWidth();
            int gap = (bgWidth - iconWidth * 2) / 2;

            // The front sprite is taken off, given a new icon, and re-added at the end at bgWidth
            // + gap. With the numbers above, that is x 252.
            IconSprite sprite = (IconSprite) iconSprites.remove(0);
            sprite.bitmap = loadIcon();
            sprite.x = bgWidth + gap;
            iconSprites.add(sprite);
        }
    }

    /**
     * Returns null while the app list is unavailable. The list is then retried on the next call.
     * Also returns null when the list is empty or no icon in it can be loaded.
     */
    private Bitmap loadIcon() {
        if (iconList == null) {
            ArrayList appList = StateMonitor.getInstance(getContext()).getAppList();
            if (appList == null) {
                return null;
            } else {
                iconList = new ArrayList();
                // Excluded apps are skipped. If fewer than 3 remain, the list falls back to every
                // app; for example, 5 apps with 3 excluded leaves 2, so all 5 are used.
                for (AppInfo appInfo : (ArrayList<AppInfo>) appList) {
                    if (!appInfo.isExcluded()) {
                        iconList.add(appInfo);
                    }
                }
                if (iconList.size() < 3) {
                    iconList.clear();
                    iconList.addAll(appList);
                }
            }
        }

        if (iconList.isEmpty()) {
            return null;
        }
        // Icons are handed out in turn, wrapping around the list by modulo.
        AppInfo appInfo = (AppInfo) iconList.get(iconIndex++ % iconList.size());
        Bitmap bitmap = BitmapUtils.load(appInfo.getPath());
        bitmap = BitmapUtils.scale(bitmap, iconSize, iconSize, true);

        // If a bitmap cannot be loaded or scaled, the app is dropped and the next one is tried
        // recursively, until the list runs out.
        if (bitmap == null) {
            // Removing from the private list shrinks it, so each recursive retry moves toward the
            // empty case, which returns null.
            iconList.remove(appInfo);
            bitmap = loadIcon();
        }

        return bitmap;
    }
}
