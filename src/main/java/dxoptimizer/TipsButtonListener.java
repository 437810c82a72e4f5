/*
 * Turns traffic monitoring on in the settings, then refreshes the settings screen so the tip and
 * switches show the new state.
 */
package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.module.netflowmgr.activity.AntiNetflowSettingsActivity;

/** "Monitoring is off": switches the traffic monitor on. */
public class TipsButtonListener implements View.OnClickListener {
    private final AntiNetflowSettingsActivity activity;

    public TipsButtonListener(AntiNetflowSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AntiNetflowSettingsActivity.getSettings(activity).setMonitorEnabled(true);
        // This runs after the setting changes, so the refreshed views read monitoring as on.
        AntiNetflowSettingsActivity.updateViewState(activity);
    }
}
