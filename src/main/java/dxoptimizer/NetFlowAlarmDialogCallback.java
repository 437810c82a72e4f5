/*
 * When the back or home key is released, it dismisses the alarm dialog, finishes the alarm
 * activity and consumes the event; other keys and actions fall through.
 */
package dxoptimizer;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.daldato.optimizer.module.billguard.NetFlowAlarmActivity;

/** Back or home on the alarm dialog closes the alarm. */
public class NetFlowAlarmDialogCallback implements DialogInterface.OnKeyListener {
    private final NetFlowAlarmActivity activity;

    public NetFlowAlarmDialogCallback(NetFlowAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_UP acts, so one key press closes the alarm once rather than on both down and
        // up.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
            return true;
        }
        return false;
    }
}
