package dxoptimizer;

import android.animation.TimeInterpolator;
import android.os.CountDownTimer;

/** An int count (e.g. 10 to 0) over a duration in real seconds, told to an update and an end listener. */
public class CountdownAnimator {
    /** Gets each second's value. */
    public interface UpdateListener {
        void onCountdownUpdate(int value);
    }

    /** Gets the end of a countdown that ran out. */
    public interface EndListener {
        void onCountdownEnd();
    }

    private final int[] values;
    private TimeInterpolator interpolator;
    private long duration;
    private UpdateListener updateListener;
    private EndListener endListener;
    private CountDownTimer timer;

    private CountdownAnimator(int[] values) {
        this.values = values;
    }

    public static CountdownAnimator ofInts(int[] values) {
        return new CountdownAnimator(values);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setUpdateListener(UpdateListener listener) {
        updateListener = listener;
    }

    public void setEndListener(EndListener listener) {
        endListener = listener;
    }

    /** Starts from the first value; a running count starts over. Runs on the calling thread's looper. */
    public void start() {
        cancel();
        timer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                update(duration - millisUntilFinished);
            }

            @Override
            public void onFinish() {
                update(duration);
                endListener.onCountdownEnd();
            }
        }.start();
    }

    private void update(long elapsed) {
        float fraction = interpolator.getInterpolation(elapsed / (float) duration);
        updateListener.onCountdownUpdate(Math.round(values[0] + fraction * (values[values.length - 1] - values[0])));
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
