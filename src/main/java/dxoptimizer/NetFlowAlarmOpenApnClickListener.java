package dxoptimizer;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.daldato.optimizer.module.billguard.NetFlowAlarmActivity;

/** The APN settings, where mobile data access points can be switched off. */
public class NetFlowAlarmOpenApnClickListener implements View.OnClickListener {
    private final NetFlowAlarmActivity activity;

    public NetFlowAlarmOpenApnClickListener(NetFlowAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
    }
}
