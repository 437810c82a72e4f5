package dxoptimizer;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/** Switches night protection on and closes the screen. */
public class OpenNightListener implements View.OnClickListener {
    private final Activity activity;

    public OpenNightListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NetflowPrefs.setNightEnabled(activity, true);
        ToastUtils.showToast(activity, AppConfig2.strings.netflow_night_opened, Toast.LENGTH_SHORT);
        activity.finish();
    }
}
