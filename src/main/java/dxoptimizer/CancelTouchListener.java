/*
 * Acts only on release and reads the service's alarm type at that moment, so the action follows
 * the current alarm.
 */
package dxoptimizer;

import android.view.MotionEvent;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.floatwindow.AlarmFloatWindowService;

/** The left button: "shut down network" (types 1-3) or "don't shut down" (type 4 countdown). */
public class CancelTouchListener implements View.OnTouchListener {
    private final AlarmFloatWindowService service;

    public CancelTouchListener(AlarmFloatWindowService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (AlarmFloatWindowService.getAlarmType(service) == 4) {
                AlarmHandler.close(service);
            } else {
                AlarmHandler.shutdown(service);
            }
        }
        // Returning false leaves the event to the view's own handling. If the view does not
        // consume DOWN, the later UP does not reach this listener.
        return false;
    }
}
