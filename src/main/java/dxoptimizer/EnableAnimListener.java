/*
 * Waits for the animation to end, then posts message 0 to the report dialog activity's handler
 * with a 1000 ms delay; the start and repeat events do nothing.
 */
package dxoptimizer;

import android.view.animation.Animation;

import com.daldato.optimizer.module.antispam.report.ReportDialogActivity;

/** When the "marked" animation ended, the dialog closes a second later. */
public class EnableAnimListener implements Animation.AnimationListener {
    private final ReportDialogActivity activity;

    public EnableAnimListener(ReportDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The handler decides what message 0 does; the one-second delay counts from the
        // animation's end, not its start.
        ReportDialogActivity.getHandler(activity).sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
