/*
 * Main-thread handler for the traffic detail screen: a MSG_REFRESH message makes the activity's
 * chart refresh its statistics view, and other message codes are ignored.
 */
package dxoptimizer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.optimizer.module.netflowmgr.activity.NetMonitorDetailActivity;

/** Redraws the detail screen's chart with the newest figures. */
public class DetailHandler extends Handler {
    public static final int MSG_REFRESH = 1;
    private final NetMonitorDetailActivity activity;

    public DetailHandler(NetMonitorDetailActivity activity) {
        // Bound to the main looper, so the refresh touches views on the UI thread whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // When the chart view is null, the message is dropped.
        if (msg.what == MSG_REFRESH && NetMonitorDetailActivity.getNetFlowView(activity) != null) {
            NetMonitorDetailActivity.getNetFlowView(activity).getStatisView().refresh();
        }
    }
}
