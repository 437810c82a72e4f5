package dxoptimizer;

import android.app.Activity;
import android.content.DialogInterface;

/** Closing the old-version dialog in any way closes its screen. */
public class UninstallDismissListener implements DialogInterface.OnDismissListener {
    private final Activity activity;

    public UninstallDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
