/*
 * Shows a data-usage alarm dialog for one package, built from a bundle in the launching intent. A
 * static map from package name to its live alarm activity lets a new alarm of the same package and
 * type close the older one. finish removes an entry only while it still points to the finishing
 * activity. Leaving the screen with the home key also finishes the activity, and so clears its
 * entry.
 */
package com.daldato.optimizer.module.billguard;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.daldato.optimizer.channel.R;

import dxoptimizer.NetFlowAlarmOkClickListener;
import dxoptimizer.NetFlowAlarmCancelClickListener;
import dxoptimizer.NetFlowAlarmDialogCallback;
import dxoptimizer.NetFlowAlarmOpenApnClickListener;
import dxoptimizer.NetFlowAlarmNightModeClickListener;
import dxoptimizer.NetFlowAlarmDismissListener;
import dxoptimizer.NetFlowAlarmView;
import dxoptimizer.CustomDialog;

import java.util.HashMap;
import java.util.Map;

public class NetFlowAlarmActivity extends Activity {
    private CustomDialog mDialog;
    private NetFlowAlarmView mAlarmView;
    private String mPkgName;
    private int mAlarmType;

    /**
     * Raw map from package name to the live alarm activity; it is static, so it is shared across
     * all instances and keeps at most one entry per package.
     */
    private static Map sAlarmMap = new HashMap();

    public static String getAlarmPackage(NetFlowAlarmActivity activity) {
        return activity.mPkgName;
    }

    public static int getAlarmType(NetFlowAlarmActivity activity) {
        return activity.mAlarmType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle msgBundle = getIntent().getBundleExtra("extra.netflow.dialog_bundle");
        // Type 4 is used when the intent carries no alarm type. The dialog bundle extra has to be
        // present, because it is read right after this.
        mAlarmType = getIntent().getIntExtra("extra.netflow_alarm_type", 4);
        mPkgName = msgBundle.getString("extra.netflow.pkgname");
        // A missing or empty package name closes the activity before the map is touched or a
        // dialog is built.
        if (TextUtils.isEmpty(mPkgName)) {
            finish();
            return;
        } else {
            // Only one alarm of the same type is shown per package.
            NetFlowAlarmActivity activity = (NetFlowAlarmActivity) sAlarmMap.get(mPkgName);
            // An older alarm of a different type stays open but loses its map entry. Example: type
            // 2 is open for a package and type 1 arrives, so both stay visible and the map now
            // points to the type 1 alarm.
            if (activity != null && activity.mAlarmType == mAlarmType) {
                activity.finish();
            }
            sAlarmMap.put(mPkgName, this);
        }

        showAlarmDialog(msgBundle);
    }

    public void showAlarmDialog(Bundle msgBundle) {
        // A later call reuses the dialog, and its buttons, title and callback are set again each
        // time.
        mDialog = mDialog == null ? new CustomDialog(this) : mDialog;
        mDialog.setPositiveButton(R.string.billguard_alarm_dialog_ok_btn, new NetFlowAlarmOkClickListener(this));
        mDialog.setNegativeButton(R.string.billguard_alarm_dialog_cancel_btn, new NetFlowAlarmCancelClickListener(this));
        mDialog.setTitle(R.string.billguard_alarm_app_bg_dialog_title);
        mDialog.setCallback(new NetFlowAlarmDialogCallback(this));

        if (mAlarmType == 2) { // 恶意消耗流量
            // Replaces the title set above and adds a third button, for this type only.
            mDialog.setTitle(R.string.billguard_alarm_malice_dialog_title);
            mDialog.setNeutralButton(R.string.billguard_alarm_dialog_open_apn, new NetFlowAlarmOpenApnClickListener(this));
        }
        mAlarmView = new NetFlowAlarmView(this);
        mAlarmView.setOpenNightModeClickListener(new NetFlowAlarmNightModeClickListener(this));

        // The package name is read from the bundle again; it equals mPkgName, which onCreate
        // already checked is not empty.
        mAlarmView.setAlarmInfo(msgBundle.getString("extra.netflow.pkgname"),
                msgBundle.getLong("extra.netflow.useflow"),
                msgBundle.getLong("extra.netflow.night_use"), mAlarmType);
        mDialog.setContentView(mAlarmView);
        mDialog.setOnDismissListener(new NetFlowAlarmDismissListener(this));
        mDialog.show();
    }

    // Finish when the home key is pressed.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                finish();
                break;
        }

        // The event is still passed to the superclass after finishing, so default key handling is
        // kept.
        return super.onKeyDown(keyCode, event);
    }

    // The home key itself never reaches an app; leaving by it calls this.
    @Override
    protected void onUserLeaveHint() {
        finish();
        super.onUserLeaveHint();
    }

    @Override
    public void finish() {
        // A finished alarm leaves the map, unless a newer alarm of its package took its place.
        if (sAlarmMap.get(mPkgName) == this) {
            sAlarmMap.remove(mPkgName);
        }
        super.finish();
    }

}
