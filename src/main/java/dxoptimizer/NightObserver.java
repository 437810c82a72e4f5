package dxoptimizer;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowNightActivity;

/** Shows newly loaded night figures: the list and the total in its header. */
public class NightObserver implements Runnable {
    private final NetflowNightActivity activity;

    public NightObserver(NetflowNightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NetflowNightActivity.getAdapter(activity).notifyDataSetChanged();
        NetflowNightActivity.getSumText(activity).setText(
                NetflowFormatter.formatUsage(NetflowNightActivity.getTotal(activity), false));
    }
}
