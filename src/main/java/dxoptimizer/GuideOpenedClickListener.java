package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.floatwindow.FloatWindowGuideActivity;

/** "Already enabled" in the float window guide: nothing to open, the guide closes. */
public class GuideOpenedClickListener implements View.OnClickListener {
    private final FloatWindowGuideActivity activity;

    public GuideOpenedClickListener(FloatWindowGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
