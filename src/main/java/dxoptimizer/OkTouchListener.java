/*
 * Handles the right button of the alarm float window, reading the service's alarm type only when
 * the finger lifts.
 */
package dxoptimizer;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowCJSWActivity;
import com.daldato.optimizer.module.netflowmgr.floatwindow.AlarmFloatWindowService;

/** The right button: back (type 1), buy more data (types 2 and 3), shut down now (type 4). */
public class OkTouchListener implements View.OnTouchListener {
    private final AlarmFloatWindowService service;

    public OkTouchListener(AlarmFloatWindowService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP acts, and every path returns false, so the view's own touch handling
        // still runs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int type = AlarmFloatWindowService.getAlarmType(service);
            // Type 4 shuts down and returns before close, so close is not called on this path.
            if (type == 4) {
                AlarmHandler.shutdown(service);
                return false;
            }
            // Types 2 and 3 open the data-plan screen; FLAG_ACTIVITY_NEW_TASK is needed because a
            // Service, not an activity, starts it. Every type other than 4 then reaches close.
            if (type == 2 || type == 3) {
                service.startActivity(new Intent(service, NetflowCJSWActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            AlarmHandler.close(service);
        }
        return false;
    }
}
