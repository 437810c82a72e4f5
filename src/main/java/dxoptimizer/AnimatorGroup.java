package dxoptimizer;

import android.animation.AnimatorSet;

/** Plays property animations together (wraps AnimatorSet). */
public class AnimatorGroup {
    private final AnimatorSet set = new AnimatorSet();

    public void play(PropertyAnimator animator) {
        set.play(animator.animator);
    }

    public void start() {
        set.start();
    }
}
