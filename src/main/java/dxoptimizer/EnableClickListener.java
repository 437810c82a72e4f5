/*
 * Sends the user to the system screen that grants device-admin rights to the given component, with
 * the lock screen message as the explanation, then closes both the dialog and the activity that
 * showed it.
 */
package dxoptimizer;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.channel.R;

/** Enable button of the lock screen dialog: asks the system to make the app a device admin. */
public class EnableClickListener implements View.OnClickListener {
    private final Activity activity;
    private final ComponentName admin;
    private final Context context;
    private final CustomDialog dialog;

    public EnableClickListener(Activity activity, ComponentName admin, Context context, CustomDialog dialog) {
        this.activity = activity;
        this.admin = admin;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                context.getString(R.string.switchwidget_lockscreen_msg));
        // startActivity, not startActivityForResult, is used, so whether the user grants the
        // rights is never reported back to this code; the dialog and activity close right after
        // the request is launched.
        activity.startActivity(intent);
        dialog.dismiss();
        activity.finish();
    }
}
