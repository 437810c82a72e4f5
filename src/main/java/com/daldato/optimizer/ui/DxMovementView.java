/*
 * Draws one bitmap repeated edge to edge across the view, shifted by offsetX or offsetY so the
 * pattern appears to scroll in one of four directions. The image, direction, movement switch and
 * step sizes come from the DxMovementView styled attributes or the setters. Motion starts through
 * a posted MovementStartRunnable the first time and afterwards through beginScroll, which resets
 * the offsets and runs MovementScrollRunnable on a new thread; onDraw only reads the current
 * offsets. movementEnabled is written under lock, and detaching from the window clears it.
 */
package com.daldato.optimizer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import dxoptimizer.LevelLogger;
import dxoptimizer.MovementScrollRunnable;
import dxoptimizer.MovementStartRunnable;

import java.lang.ref.SoftReference;

import com.daldato.optimizer.channel.R;

public class DxMovementView extends View {

    private Paint paint = new Paint();
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;
    /**
     * Held softly so the bitmap can be reclaimed under memory pressure; drawing then skips it,
     * while bitmapWidth and bitmapHeight keep the decoded size for layout.
     */
    private SoftReference bitmapRef;
    private boolean moving = false;
    private boolean started = false;

    private int direction = LEFT;// 默认为向左

    private int viewWidth;
    private int viewHeight;
    private int imageResId;
    private int offsetX = 0;
    private int intervalX = 2;
    private int offsetY = 0;
    private int intervalY = 2;
    private boolean movementEnabled;

    private Rect drawRect = new Rect();
    private Rect clipRect = new Rect();
    private final static int LEFT = 1;
    private final static int RIGHT = 2;
    private final static int UP = 3;
    private final static int DOWN = 4;
    private Object lock = new Object();
    public DxMovementView(Context context) {

        super(context);
        
    }

    public DxMovementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DxMovementView);
        // Attributes are read by position: 0 image, 1 movement switch defaulting to true, 2
        // direction text, 3 and 4 step sizes defaulting to 2.
        imageResId = ta.getResourceId(0, 0);
        String direction = ta.getString(2);
        movementEnabled = ta.getBoolean(1, true);
        intervalX = ta.getInteger(3, 2);
        intervalY = ta.getInteger(4, 2);
        ta.recycle();
        // Only the four lower-case words are recognised; any other text, or none, keeps the
        // default LEFT.
        if(direction!=null){
            if(direction.equals("left")){
                this.direction = LEFT;
            }else if(direction.equals("right")){
                this.direction = RIGHT;
            }else if(direction.equals("down")){
                this.direction = DOWN;
            }else if(direction.equals("up")){
                this.direction = UP;
            }
        }
        LevelLogger.log("DxMovementView", "direction= "+direction);
        // Without an image the view posts no start and stays still until setMovement(true) is
        // called.
        if (imageResId > 0) {
            setImage(imageResId);
            postScrollStart();
        }
    }

    public DxMovementView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
       
    }

    private void postScrollStart() {
        started = true;
        post(new MovementStartRunnable(this));
    }

    public void setIntervelX(int intervel){
        this.intervalX =intervel;
    }
    
    public void setIntervelY(int intervel){
        this.intervalY =intervel;
    }
    
    public void setImage(int imageResId) {
        this.imageResId = imageResId;
        // Decoding happens only while bitmapRef is null, so a later call records the new id but
        // keeps drawing the first bitmap at its size.
        if (bitmapRef == null) {
            // 避免耗内存，这里采用软接用保存
            bitmapRef = new SoftReference(BitmapFactory.decodeResource(getResources(), imageResId));
            bitmapWidth = ((Bitmap)bitmapRef.get()).getWidth();
            bitmapHeight = ((Bitmap)bitmapRef.get()).getHeight();
        }
        requestLayout();
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setMovement(boolean movementEnabled) {
        synchronized (lock) {
            this.movementEnabled = movementEnabled;
        }

        if (this.movementEnabled) {
            if (!started) {
                postScrollStart();
            } else {
                beginScroll();
            }
        }
    }

    private void beginScroll() {
        // The moving flag stops a second call from starting another scroll thread while one is
        // marked as running.
        if (!moving) {
            moving = true;
            offsetX = 0;
            offsetY = 0;
            runScrollThread();
        }
    }

    private void runScrollThread() {
        new Thread(new MovementScrollRunnable(this)).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (bitmapRef != null && bitmapWidth != 0 && bitmapHeight != 0) {

            switch (direction) {
                case LEFT:
                    drawScrollLeft(canvas);
                    break;
                case RIGHT:
                    drawScrollRight(canvas);
                    break;
                case UP:
                    drawScrollUp(canvas);
                    break;
                case DOWN:
                    drawScrollDown(canvas);
                    break;
            }

            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * A null src draws the whole bitmap, and a null dst falls back to the bitmap's full size at
     * the origin. Nothing is drawn once the soft reference has been cleared.
     */
    private void drawBitmapRegion(Canvas canvas, Rect src, Rect dst,
            SoftReference ref) {
        if (ref != null) {
            Bitmap bitmap = (Bitmap)ref.get();
            if (bitmap != null) {
                if (dst == null) {
                    clipRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    dst = clipRect;
                }
                canvas.drawBitmap(bitmap, src, dst, paint);
            }
        }
    }

    private void drawScrollLeft(Canvas canvas) {
        // Scrolling left, the first tile shows the bitmap's right-hand part, which narrows as
        // offsetX grows.
        drawHorizontalTiles(canvas, bitmapWidth - offsetX);
    }

    private void drawScrollRight(Canvas canvas) {
        // Scrolling right with offsetX 0 gives a first tile of width zero, so drawing starts with
        // whole tiles at the left edge.
        drawHorizontalTiles(canvas, offsetX);
    }

    private void drawScrollUp(Canvas canvas) {
        drawVerticalTiles(canvas, bitmapHeight - offsetY);
    }

    private void drawScrollDown(Canvas canvas) {
        drawVerticalTiles(canvas, offsetY);
    }

    /**
     * Draws the last firstTileWidth columns of the bitmap at x 0, then moves the canvas right and
     * fills the rest with whole tiles and a final left-hand slice. Example: bitmap 100 wide,
     * offsetX 30, view 250, scrolling left: columns 30 to 100 fill 0 to 70, a whole tile fills 70
     * to 170, and columns 0 to 80 fill 170 to 250.
     */
    private void drawHorizontalTiles(Canvas canvas, int firstTileWidth) {
        drawRect.set(bitmapWidth - firstTileWidth, 0, bitmapWidth, bitmapHeight);
        clipRect.set(0, 0, firstTileWidth, bitmapHeight);
        drawBitmapRegion(canvas, drawRect, clipRect, bitmapRef);

        int remaining = viewWidth - firstTileWidth;
        int advance = firstTileWidth;

        while (remaining > 0) {
            // Translations add up on the canvas, so advance is the width of the tile just drawn,
            // not an absolute position.
            canvas.translate(advance, 0f);

            if (remaining <= bitmapWidth) {
                drawRect.set(0, 0, remaining, bitmapHeight);
                clipRect.set(0, 0, remaining, bitmapHeight);
                drawBitmapRegion(canvas, drawRect, clipRect, bitmapRef);
                break;
            } else {
                clipRect.set(0, 0, bitmapWidth, bitmapHeight);
                drawBitmapRegion(canvas, null, clipRect, bitmapRef);
                advance = bitmapWidth;
                remaining -= bitmapWidth;
            }
        }
    }

    /**
     * Same tiling as drawHorizontalTiles, along the y axis, using offsetY and bitmapHeight.
     */
    private void drawVerticalTiles(Canvas canvas, int firstTileHeight) {
        drawRect.set(0, bitmapHeight - firstTileHeight, bitmapWidth, bitmapHeight);
        clipRect.set(0, 0, bitmapWidth, firstTileHeight);
        drawBitmapRegion(canvas, drawRect, clipRect, bitmapRef);

        int remaining = viewHeight - firstTileHeight;
        int advance = firstTileHeight;

        while (remaining > 0) {
            canvas.translate(0f, advance);
            if (remaining <= bitmapHeight) {
                drawRect.set(0, 0, bitmapWidth, remaining);
                clipRect.set(0, 0, bitmapWidth, remaining);
                drawBitmapRegion(canvas, drawRect, clipRect, bitmapRef);
                break;
            } else {
                clipRect.set(0, 0, bitmapWidth, bitmapHeight);
                drawBitmapRegion(canvas, null, clipRect, bitmapRef);
                advance = bitmapHeight;
                remaining -= bitmapHeight;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // An AT_MOST axis, as from wrap_content, takes the bitmap's size; when only one axis is
        // AT_MOST the other takes its spec size, and when neither is, the result of
        // super.onMeasure stands. Before any image is set the bitmap size is 0.
        if (wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(bitmapWidth, bitmapHeight);
        }else if (wMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(bitmapWidth, hSize);
        } else if (hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wSize, bitmapHeight);
        }
        
        LevelLogger.log("DxMovementView" , "onMeasure width="+getMeasuredWidth() +"  height="+getMeasuredHeight()+"  interval_x"+intervalX);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag under the same lock that setMovement uses marks motion as off once the
        // view leaves the window.
        synchronized (lock){
        movementEnabled = false;
        }
        LevelLogger.log("DxMovementView", "onDetachedFromWindow :"+this.toString());
        super.onDetachedFromWindow();
    }

}
