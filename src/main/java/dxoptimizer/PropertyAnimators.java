package dxoptimizer;

import android.animation.ObjectAnimator;

/** Makes property animations. */
public final class PropertyAnimators {
    private PropertyAnimators() {
    }

    public static PropertyAnimator ofFloat(Object target, String property, float[] values) {
        return new PropertyAnimator(ObjectAnimator.ofFloat(target, property, values));
    }
}
