package dxoptimizer;

import android.widget.Toast;
import android.view.View;

import com.daldato.optimizer.module.billguard.NetFlowAlarmActivity;

/** Switches night protection on and closes the alarm. */
public class NetFlowAlarmNightModeClickListener implements View.OnClickListener {
    private final NetFlowAlarmActivity activity;

    public NetFlowAlarmNightModeClickListener(NetFlowAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NetflowPrefs.setNightEnabled(activity, true);
        ToastUtils.showToast(activity, AppConfig2.strings.netflow_night_opened, Toast.LENGTH_SHORT);
        activity.finish();
    }
}
