/*
 * On OK, opens the main traffic monitor through the activity's openActivity, then finishes the
 * yesterday screen so going back from the monitor does not return to it.
 */
package dxoptimizer;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.activity.MainNetMonitoractivity;
import com.daldato.optimizer.module.netflowmgr.activity.NetflowYesterdayAcitvity;

/** Opens the traffic monitor. */
public class YesterdayOkListener implements View.OnClickListener {
    private final NetflowYesterdayAcitvity activity;

    public YesterdayOkListener(NetflowYesterdayAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openActivity(new Intent(activity, MainNetMonitoractivity.class));
        activity.finish();
    }
}
