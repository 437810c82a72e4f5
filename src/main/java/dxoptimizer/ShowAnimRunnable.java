/*
 * Reveals the fake-app stamp on the danger detail screen and starts its animation. It shows the
 * right button only when the middle button is visible.
 */
package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.module.paysecurity.DangerDetailActivity;

/** Stamps the app as fake, and offers the replacement while the app is not ignored. */
public class ShowAnimRunnable implements Runnable {
    private final DangerDetailActivity activity;

    public ShowAnimRunnable(DangerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing once the activity is finishing, so no view of a closing screen is changed.
        if (activity.isFinishing()) {
            return;
        }
        View stamp = DangerDetailActivity.getFakeStampViewOf(activity);
        stamp.setVisibility(View.VISIBLE);
        stamp.startAnimation(DangerDetailActivity.getFakeLogoAnimOf(activity));
        if (DangerDetailActivity.getMidButtonOf(activity).getVisibility() == View.VISIBLE) {
            DangerDetailActivity.getRightButtonOf(activity).setVisibility(View.VISIBLE);
        }
    }
}
