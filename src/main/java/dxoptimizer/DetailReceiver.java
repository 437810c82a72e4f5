/*
 * Broadcast receiver of the traffic detail screen. Every broadcast it gets, whatever its action,
 * becomes an empty MSG_REFRESH message on the activity's handler, so the chart redraw runs on the
 * main thread.
 */
package dxoptimizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.netflowmgr.activity.NetMonitorDetailActivity;

/** New traffic figures were recorded: the detail screen refreshes. */
public class DetailReceiver extends BroadcastReceiver {
    private final NetMonitorDetailActivity activity;

    public DetailReceiver(NetMonitorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetMonitorDetailActivity.getHandler(activity).sendEmptyMessage(DetailHandler.MSG_REFRESH);
    }
}
