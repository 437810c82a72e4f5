/*
 * Finishes the alarm activity whenever its dialog is dismissed, whatever the cause, so the screen
 * never stays open behind a closed dialog.
 */
package dxoptimizer;

import android.content.DialogInterface;

import com.daldato.optimizer.module.billguard.NetFlowAlarmActivity;

/** The dialog is gone: so is its screen. */
public class NetFlowAlarmDismissListener implements DialogInterface.OnDismissListener {
    private final NetFlowAlarmActivity activity;

    public NetFlowAlarmDismissListener(NetFlowAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
