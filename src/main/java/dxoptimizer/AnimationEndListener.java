package dxoptimizer;

/** Called once when an animation has ended. */
public interface AnimationEndListener {
    void onAnimationEnd();
}
