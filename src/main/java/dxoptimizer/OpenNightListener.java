/*
 * Writes the night setting first, then a short toast confirms it and the activity finishes; the
 * toast stays on screen after the screen closes.
 */
package dxoptimizer;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;

/** Switches night protection on and closes the screen. */
public class OpenNightListener implements View.OnClickListener {
    private final Activity activity;

    public OpenNightListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NetflowPrefs.setNightEnabled(activity, true);
        ToastUtils.showToast(activity, R.string.netflow_night_opened, Toast.LENGTH_SHORT);
        activity.finish();
    }
}
