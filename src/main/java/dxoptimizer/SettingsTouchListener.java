/*
 * Closes the alarm overlay through AlarmHandler when a touch on the button ends.
 */
package dxoptimizer;

import android.view.MotionEvent;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.floatwindow.AlarmFloatWindowService;

/** The close (X) button of the month alarms: closes the overlay. */
public class SettingsTouchListener implements View.OnTouchListener {
    private final AlarmFloatWindowService service;

    public SettingsTouchListener(AlarmFloatWindowService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only lifting the finger closes it. Returning false leaves the event unconsumed, so the
        // view's own touch and click handling still run.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            AlarmHandler.close(service);
        }
        return false;
    }
}
