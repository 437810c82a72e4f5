package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.module.billguard.NetFlowAlarmActivity;

/** Ignore: the app goes on the trust list and is not reported again. */
public class NetFlowAlarmCancelClickListener implements View.OnClickListener {
    private final NetFlowAlarmActivity activity;

    public NetFlowAlarmCancelClickListener(NetFlowAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ExcludedPackages.getInstance(activity).setExcluded(NetFlowAlarmActivity.getAlarmPackage(activity), true);
    }
}
