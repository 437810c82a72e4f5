package dxoptimizer;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowNightActivity;

/** A row of the night list: an app and the mobile data its uid used last night. */
public class NightItem {
    public final AppInfo appInfo;
    public final int uid;
    public final String label;
    public final long nightUsage;

    public NightItem(NetflowNightActivity activity, AppInfo appInfo, int uid, String label) {
        this.appInfo = appInfo;
        this.uid = uid;
        this.label = label;
        this.nightUsage = NetflowDataManager.getNightUsage(activity, uid);
    }
}
