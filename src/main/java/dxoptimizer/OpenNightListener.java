package dxoptimizer;

import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowNightActivity;

/** Switches night protection on. */
public class OpenNightListener implements View.OnClickListener {
    private final NetflowNightActivity activity;

    public OpenNightListener(NetflowNightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NetflowPrefs.setNightEnabled(activity, true);
        ToastUtils.showToast(activity, AppConfig2.strings.netflow_night_opened, Toast.LENGTH_SHORT);
        activity.finish();
    }
}
