package dxoptimizer;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.daldato.optimizer.module.billguard.NetFlowAlarmActivity;

/** Stop it: the app's system settings, where it can be stopped or its data restricted. */
public class NetFlowAlarmOkClickListener implements View.OnClickListener {
    private final NetFlowAlarmActivity activity;

    public NetFlowAlarmOkClickListener(NetFlowAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + NetFlowAlarmActivity.getAlarmPackage(activity))));
    }
}
