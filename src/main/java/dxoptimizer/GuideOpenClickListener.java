package dxoptimizer;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.floatwindow.FloatWindowGuideActivity;

/**
 * "Open" in the float window guide: opens the system setting for showing over other apps, with a
 * long toast telling what to switch on. The guide screen stays behind the setting.
 */
public class GuideOpenClickListener implements View.OnClickListener {
    private final FloatWindowGuideActivity activity;

    public GuideOpenClickListener(FloatWindowGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FloatWindowGuideActivity.setGuideShown(activity, true);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
        Toast toast = Toast.makeText(activity, R.string.fw_guide_toast, Toast.LENGTH_LONG);
        toast.show();
        FloatWindowGuideActivity.setToast(activity, toast);
    }
}
