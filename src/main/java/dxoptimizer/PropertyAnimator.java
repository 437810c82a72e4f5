package dxoptimizer;

import android.animation.ObjectAnimator;

/** One property animation (wraps ObjectAnimator). */
public class PropertyAnimator {
    final ObjectAnimator animator;

    PropertyAnimator(ObjectAnimator animator) {
        this.animator = animator;
    }

    public PropertyAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }
}
