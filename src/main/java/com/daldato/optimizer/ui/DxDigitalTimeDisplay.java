/*
 * Shows a time as hours and minutes, one digit image per place, and animates from the shown value
 * to a new one by stepping the digits every 120 ms. setSeconds splits seconds into hours and
 * minutes and arms the animation when the minute count changes. setHoursMinutes records the target
 * digits, updateDigitImages draws the current digits and queues message 1, and tick moves the
 * digits one step toward the targets, ending the chain when all match. The digit and animation
 * state is static, so every instance reads and writes the same values.
 */
package com.daldato.optimizer.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldato.optimizer.channel.R;

import dxoptimizer.DigitalTimeHandler;

public class DxDigitalTimeDisplay extends LinearLayout {

    /**
     * Digits currently shown; tick moves them and updateDigitImages draws them, so each must stay
     * within 0 to 9 to index digitImages.
     */
    private static int hourHundreds = 0;
    private static int hourTens = 0;
    private static int hourOnes = 0;
    private static int minuteTens = 0;
    private static int minuteOnes = 0;
    
    private static int targetHourHundreds = 0;
    private static int targetHourTens = 0;
    private static int targetHourOnes = 0;
    private static int targetMinuteTens = 0;
    private static int targetMinuteOnes = 0;
   
    private static int totalSeconds = 0;
    /**
     * Seconds value of the last finished animation; it is assigned only where tick completes, and
     * setSeconds compares minute counts against it.
     */
    private static int lastTotalSeconds = 0;
    
    private static boolean animating = false;
    
    private boolean enabled = false;
    
    public View.OnClickListener clickListener = null;
    
    private ImageView hourHundredsView;
    private ImageView hourTensView;
    private ImageView hourOnesView;
    private ImageView minuteTensView;
    private ImageView minuteOnesView;

    private int[] digitResources = { R.drawable.digital_time_0,
            R.drawable.digital_time_1,
            R.drawable.digital_time_2,
            R.drawable.digital_time_3,
            R.drawable.digital_time_4,
            R.drawable.digital_time_5,
            R.drawable.digital_time_6,
            R.drawable.digital_time_7,
            R.drawable.digital_time_8,
            R.drawable.digital_time_9 };
    private int[] digitImages;

    private Handler handler = new DigitalTimeHandler(this);

    public DxDigitalTimeDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.digital_time_display, this);
    }
    public DxDigitalTimeDisplay(Context context) {
        super(context);
    }

    /* (non-Javadoc)
     * 计时动画效果
     * @param msg
     */
    private void tick(Message msg) {
        if (msg.what == 1) {

            hourHundreds = approachDigit(hourHundreds, targetHourHundreds);
            hourTens = approachDigit(hourTens, targetHourTens);
            
            // Minute ones counts down on every tick, wrapping from 0 to 9, so it meets any target
            // within ten ticks. Example: shown 0:00, target 0:05; the hour digits and minute tens
            // already match, and minute ones goes 9, 8, 7, 6, 5, ending the animation on the fifth
            // tick.
            minuteOnes = decrementWrap9(minuteOnes);
                 
            
            // While the upper hour digits are still moving, hour ones and minute tens just spin
            // downward; each lower place starts approaching its target only once the places above
            // it match.
            if (hourHundreds != targetHourHundreds || hourTens != targetHourTens) {
                hourOnes = decrementWrap9(hourOnes);
                minuteTens = decrementWrap5(minuteTens);
            } else {
                hourOnes = approachDigit(hourOnes, targetHourOnes);
                if (hourOnes == targetHourOnes) {
                    minuteTens = approachDigit(minuteTens, targetMinuteTens);
                    if (minuteTens == targetMinuteTens && minuteOnes == targetMinuteOnes) {
                        
                        animating =false;
                        lastTotalSeconds = totalSeconds;
                        // Clearing animating and the queued steps here means the updateDigitImages
                        // call below repaints without posting another step.
                        handler.removeMessages(1);
                                            
                        
                    }
                } else {
                    minuteTens = decrementWrap5(minuteTens);
                }
            }
            
            updateDigitImages();
        }
    }

    private int decrementWrap9(int digit) {
        if (digit == 0){
            digit = 9;
        }else{
            digit = digit - 1;
        }
        return digit;
    }

    private int decrementWrap5(int digit) {
        if (digit == 0){
            digit = 5;
        }else{
            digit = digit - 1; 
        }
        return digit;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflation resets the images to the built-in set, so a custom set from
        // setImageViewResource must be given after this runs.
        digitImages = digitResources;
        hourHundredsView = (ImageView) findViewById(R.id.digital_time_hour_hundred);
        hourTensView = (ImageView) findViewById(R.id.digital_time_hour_tens);
        hourOnesView = (ImageView) findViewById(R.id.digital_time_hour_single);
        minuteTensView = (ImageView) findViewById(R.id.digital_time_min_tens);
        minuteOnesView = (ImageView) findViewById(R.id.digital_time_min_single);
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /* (non-Javadoc)
     * 设置显示秒数
     * @param seconds
     */
    public void setSeconds(int seconds) {
        totalSeconds = seconds;

        // Integer division compares whole minutes: if the last finished value was 125 seconds, 170
        // stays in minute 2 and arms nothing, while 180 reaches minute 3 and arms the animation.
        if ((totalSeconds / 60) != (lastTotalSeconds / 60)) {
            animating = true;
        }

        int hoursPart = 0;
        int minutesPart = 0;

        // Example: 3725 seconds gives 1 hour and leaves 125, then 2 minutes, and the 5 leftover
        // seconds are dropped.
        if (seconds >= 3600) {
            hoursPart = seconds / 3600;
            seconds -= hoursPart * 3600;
        }
        if (seconds >= 60) {
            minutesPart = seconds / 60;
            seconds -= minutesPart * 60;
        }

        setHoursMinutes(hoursPart, minutesPart);
    }

    public void setHoursMinutes(int hours, int minutes) {
        if (hours > 999) {
            hours = 999;
        }

        // Without an armed animation the targets keep their old values and the call only repaints
        // the current digits.
        if (animating) {
            targetHourHundreds = hours / 100;
            targetHourTens = (hours % 100) / 10;
            targetHourOnes = hours % 10;

            targetMinuteTens = minutes / 10;
            targetMinuteOnes = minutes % 10;
        }

        updateDigitImages();
    }

    private void updateDigitImages() {
        // The hundreds place is hidden when zero; the other places always show, zero included.
        if (hourHundreds > 0) {
            hourHundredsView.setImageResource(digitImages[hourHundreds]);
            hourHundredsView.setVisibility(View.VISIBLE);
        } else {
            hourHundredsView.setVisibility(View.GONE);
        }

        if (hourTens > 0) {
            hourTensView.setImageResource(digitImages[hourTens]);
        } else {
            hourTensView.setImageResource(digitImages[0]);
        }

        if (hourOnes > 0) {
            hourOnesView.setImageResource(digitImages[hourOnes]);
        } else {
            hourOnesView.setImageResource(digitImages[0]);
        }

        if (minuteTens > 0) {
            minuteTensView.setImageResource(digitImages[minuteTens]);
        } else {
            minuteTensView.setImageResource(digitImages[0]);
        }

        if (minuteOnes > 0) {
            minuteOnesView.setImageResource(digitImages[minuteOnes]);
        } else {
            minuteOnesView.setImageResource(digitImages[0]);
        }
        // A step already queued keeps the one chain going, so a call while animating adds none.
        if (animating && !handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 120);
        }
    }

    private int approachDigit(int current, int target) {
        if (current > target) {
            current--;
        } else if (current < target) {
            current++;
        }
        return current;
    }

    /**
     * The array is indexed by digit, so it needs at least ten entries, for 0 to 9.
     */
    public void setImageViewResource(int[] digitResource) {
        digitImages = digitResource;
    }

    /**
     * Static bridge into the private tick, letting code outside the class run one animation step
     * on a given view.
     */
    public static void tick(DxDigitalTimeDisplay display, Message msg) {
        display.tick(msg);
    }

}
