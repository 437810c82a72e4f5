/*
 * Dismisses the dialog, sets the shared static stateCode to 2, starts the screen's stored download
 * record through its manager, counts the click in the stats, and closes the screen.
 */
package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.SafetyMarketShortcut;

/** "Download" in the market shortcut's dialog: starts the market app's download. */
public class MarketDownloadClickListener implements View.OnClickListener {
    private final SafetyMarketShortcut activity;
    private final CustomDialog dialog;

    public MarketDownloadClickListener(SafetyMarketShortcut activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish(), so its window is not left attached to a
        // finished activity.
        dialog.dismiss();
        DownloadRecord record = SafetyMarketShortcut.getDownloadInfo(activity);
        SafetyMarketShortcut.stateCode = 2;
        SafetyMarketShortcut.getManager(activity).start(record, activity, false);
        StatsReporter.getInstance(activity).report("sfmk", "smdl", 1);
        activity.finish();
    }
}
