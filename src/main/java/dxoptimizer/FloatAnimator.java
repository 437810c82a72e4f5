/*
 * Wraps a float ValueAnimator behind small listener types. ofFloat creates it and setDuration can
 * be chained, and the platform listeners are adapted, so callers deal only with UpdateListener and
 * AnimationEndListener.
 */
package dxoptimizer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/** A float value animation with per-frame and end callbacks. */
public class FloatAnimator {
    /** Gets each animated value. */
    public interface UpdateListener {
        void onUpdate(float value);
    }

    private final ValueAnimator mAnimator;

    private FloatAnimator(ValueAnimator animator) {
        mAnimator = animator;
    }

    public static FloatAnimator ofFloat(float from, float to) {
        return new FloatAnimator(ValueAnimator.ofFloat(from, to));
    }

    public FloatAnimator setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    public void setInterpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
    }

    public void addUpdateListener(final UpdateListener l) {
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator was built by ValueAnimator.ofFloat, so the animated value is a
                // Float and the cast and unboxing hold.
                l.onUpdate((Float) animation.getAnimatedValue());
            }
        });
    }

    public void addEndListener(final AnimationEndListener l) {
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // AnimatorListenerAdapter gives empty bodies to the other callbacks; the platform also
            // calls onAnimationEnd after a cancel.
            @Override
            public void onAnimationEnd(Animator animation) {
                l.onAnimationEnd();
            }
        });
    }

    public void start() {
        mAnimator.start();
    }
}
