package dxoptimizer;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/** An int count (e.g. 10 to 0) over a duration, told to an update and an end listener. */
public class CountdownAnimator {
    private final ValueAnimator animator;

    private CountdownAnimator(ValueAnimator animator) {
        this.animator = animator;
    }

    public static CountdownAnimator ofInts(int[] values) {
        return new CountdownAnimator(ValueAnimator.ofInt(values));
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(listener);
    }

    public void setEndListener(Animator.AnimatorListener listener) {
        animator.removeAllListeners();
        animator.addListener(listener);
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
