/*
 * Builds the night list off the main thread. The activity's items are queried, only those with
 * night usage above zero are kept and summed, and then, on the main thread, the list and total are
 * stored in the activity and its observer redraws them.
 */
package dxoptimizer;

import android.os.AsyncTask;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowNightActivity;

import java.util.ArrayList;
import java.util.List;

/** Loads the apps that used mobile data last night and their total. */
public class NightLoadTask extends AsyncTask<Void, Void, List> {
    private final NetflowNightActivity activity;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards.
     */
    private long total;

    public NightLoadTask(NetflowNightActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List doInBackground(Void... params) {
        List used = new ArrayList();
        for (Object o : NetflowNightActivity.queryNetflowItems(activity)) {
            NightItem item = (NightItem) o;
            // Zero-usage apps are left out: usages 0, 2048 and 512 give two rows and a total of
            // 2560.
            if (item.nightUsage > 0) {
                used.add(item);
                total += item.nightUsage;
            }
        }
        return used;
    }

    @Override
    protected void onPostExecute(List result) {
        NetflowNightActivity.setItems(activity, result);
        NetflowNightActivity.setTotal(activity, total);
        NetflowNightActivity.getObserver(activity).run();
    }
}
