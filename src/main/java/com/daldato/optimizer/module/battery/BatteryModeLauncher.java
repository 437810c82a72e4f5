/*
 * Opens the power manager's mode screen and finishes at once. If the package is present but
 * disabled, it first tries to enable it with root, and if that is not possible it shows a toast
 * and stops. The target is picked in order: an activity that matches the action, then a fixed
 * class, and finally BatteryGuideActivity when neither resolves. NEW_TASK with CLEAR_TASK starts
 * the target in a fresh task; CLEAR_TASK needs API 11, which matches the TargetApi annotation.
 */
package com.daldato.optimizer.module.battery;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;

import dxoptimizer.MonitoredAppInfo;
import dxoptimizer.StateMonitor;
import dxoptimizer.RootHelper;

public class BatteryModeLauncher extends Activity {
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failure of the lookup leaves pi null, and a null pi counts as not disabled, so the
        // launch path is taken.
        MonitoredAppInfo pi = null;
        try {
            pi = StateMonitor.getInstance(this).getAppInfo("com.daldato.powermanager");
        } catch (Exception e) {
        }

        // The power manager is disabled and could not be enabled again.
        if ((pi != null && !pi.isEnabled()) && (!RootHelper.isRootAvailable()
                || !RootHelper.enablePackage(this, "com.daldato.powermanager", true))) {

            Toast.makeText(this, R.string.BatteryMainTain_disabled, Toast.LENGTH_LONG).show();
            finish();
        } else {

            PackageManager pm = getPackageManager();
            Intent intent = new Intent();

            intent.setAction("com.daldato.powermanager.SETTINGLISTDIALOG");

            ResolveInfo rInfo = pm.resolveActivity(intent, PackageManager.GET_RESOLVED_FILTER);
            if (rInfo != null) {
                intent.setClassName(rInfo.activityInfo.packageName, rInfo.activityInfo.name);
            } else {
                intent = new Intent();
                intent.setClassName("com.daldato.powermanager",
                        "com.daldato.powermanager.mode.ModeSelectDialog");
                rInfo = pm.resolveActivity(intent, PackageManager.GET_RESOLVED_FILTER);

                if (rInfo == null) {
                    // Falls back to the in-app guide, which can download the power manager.
                    intent = new Intent(this, BatteryGuideActivity.class);
                }
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Passes the caller's source bounds on to the started activity.
            intent.setSourceBounds(getIntent().getSourceBounds());
            startActivity(intent);

            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
