/*
 * Dismiss listener that finishes the night-traffic activity, so however its dialog is closed, the
 * screen behind it closes too.
 */
package dxoptimizer;

import android.content.DialogInterface;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowNightActivity;

/** The dialog is gone: so is its screen. */
public class DismissListener implements DialogInterface.OnDismissListener {
    private final NetflowNightActivity activity;

    public DismissListener(NetflowNightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
