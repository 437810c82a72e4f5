/*
 * Finishes the yesterday traffic activity whenever its dialog is dismissed, whatever the cause, so
 * the screen does not stay open once the dialog is gone.
 */
package dxoptimizer;

import android.content.DialogInterface;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowYesterdayAcitvity;

/** The dialog is gone: so is its screen. */
public class YesterdayDismissListener implements DialogInterface.OnDismissListener {
    private final NetflowYesterdayAcitvity activity;

    public YesterdayDismissListener(NetflowYesterdayAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
