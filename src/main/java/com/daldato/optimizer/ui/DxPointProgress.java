/*
 * Draws a row of dotCount dots, one of them in the selected image, and moves the selection one
 * place right every interval milliseconds, wrapping back to the first. Count and interval come
 * from the constructor or the point_count and point_interval attributes, with defaults of 3 and
 * 500. Each draw that finds the interval elapsed advances the index and schedules the next
 * invalidate, which keeps the animation running.
 */
package com.daldato.optimizer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.optimizer.channel.R;

public class DxPointProgress extends View{ 
	/**
	 * Gap between dots in dp; every use multiplies it by density.
	 */
	private final int dotSpacing = 12;

    private  Bitmap selectedDot;
    private  Bitmap normalDot;
    private  float density;
    private int selectedIndex ;
    private  Paint paint;
    private  int dotWidth;
    private final int defaultDotCount = 3;
    private final int defaultInterval = 500;
    private int dotCount = defaultDotCount;
    private int interval = defaultInterval;
    private long lastTickTime;
    //动画支持
    public DxPointProgress(Context context, int dotCount ,int interval) {
        super(context);
        this.dotCount = dotCount;
        this.interval = interval;
        initDots(context);
    }
    public DxPointProgress(Context context) {
        super(context);
        initDots(context);
    }


    public DxPointProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DxPointProgress);
        dotCount = ta.getInt(R.styleable.DxPointProgress_point_count, defaultDotCount);
        interval = ta.getInt(R.styleable.DxPointProgress_point_interval, defaultInterval);
        ta.recycle();
        initDots(context);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       
        // Example: 3 dots 20 pixels wide at density 2 measure 3*20 + 2*12*2 = 108 pixels; the
        // height is the dot width, and the parent's specs are not consulted.
        int  allWidth = (int)(dotCount * dotWidth + (dotCount-1) * dotSpacing * density);
        setMeasuredDimension(allWidth, dotWidth);
    }
  
    private void initDots(Context context){
        density = getResources().getDisplayMetrics().density;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        selectedDot = BitmapFactory.decodeResource(getResources(), R.drawable.dot_progress_selected);
        normalDot = BitmapFactory.decodeResource(getResources(), R.drawable.dot_progress_normal);
        dotWidth = selectedDot.getWidth();
        // Starting one interval in the past makes the first draw advance the selection and begin
        // the delayed invalidates.
        lastTickTime = SystemClock.uptimeMillis() - interval;
    }
    
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = 0;
        for(int i = 0 ; i< dotCount ; i++){
        	if(selectedIndex ==i){
        		canvas.drawBitmap(selectedDot, left, 0, paint);
        	}else{
        		canvas.drawBitmap(normalDot, left, 0, paint);
        	}
        	left+=dotWidth + dotSpacing*density; 
        }
        // Uptime, the clock of the delayed invalidate, never goes back. The delayed invalidate
        // keeps the animation going. A draw that comes before interval has passed only repaints.
        long thisTickTime = SystemClock.uptimeMillis();
        if (thisTickTime - lastTickTime >= interval) {
        	lastTickTime = thisTickTime;
        	// dotCount is the modulus, so it must be at least 1; with 3 dots the index runs 1, 2,
        	// 0, 1.
        	selectedIndex = (++selectedIndex) % dotCount;
            postInvalidateDelayed(interval);
        }
       
    }

}
