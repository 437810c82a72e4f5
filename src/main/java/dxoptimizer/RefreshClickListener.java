package dxoptimizer;

import android.app.Activity;

/** Title-bar back of the achieve screen. */
public class RefreshClickListener implements BackPressListener {
    private final Activity activity;

    public RefreshClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.finish();
    }
}
