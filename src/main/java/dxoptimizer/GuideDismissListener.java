package dxoptimizer;

import android.content.DialogInterface;

import com.daldato.optimizer.floatwindow.FloatWindowGuideActivity;

/** The guide dialog closed: the screen closes too, unless the system setting was opened from it. */
public class GuideDismissListener implements DialogInterface.OnDismissListener {
    private final FloatWindowGuideActivity activity;

    public GuideDismissListener(FloatWindowGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!FloatWindowGuideActivity.isGuideShown(activity)) {
            activity.finish();
        }
    }
}
