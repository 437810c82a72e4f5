/*
 * Dialog button handler: it dismisses the dialog and then opens the system wireless settings
 * screen from the held activity, which stays open behind it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.baidu.fastpay.ui.BaseActivity;

/**
 * Setting on the no-network dialog: opens the system's network settings.
 */
public class NetworkSettingListener implements DialogInterface.OnClickListener {
    private final BaseActivity activity;

    public NetworkSettingListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The activity starts this intent, so no new-task flag is needed.
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
