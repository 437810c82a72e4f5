/*
 * Back handler for the achieve screen; onBack finishes the activity passed to the constructor.
 */
package dxoptimizer;

import android.app.Activity;

/** Title-bar back of the achieve screen. */
public class AchieveBackListener implements BackPressListener {
    private final Activity activity;

    public AchieveBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.finish();
    }
}
