/*
 * Activity that shows a non-cancelable dialog offering to update to a new app. It first reads the
 * new app's path from the launching intent and keeps the application context. Its OK and cancel
 * listeners are built with this activity and can read both values through the static getters.
 */
package com.daldato.optimizer.floatwindow;

import android.content.Context;
import android.os.Bundle;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BaseActivity;
import dxoptimizer.CustomDialog;
import dxoptimizer.UpdateCancelListener;
import dxoptimizer.UpdateOkListener;

public class QuickHelperUpdate2NewDialogActivity extends BaseActivity {

    /**
     * Created on first use; a later showDialog call on the same instance reuses it.
     */
    private CustomDialog dialog;

    private Context appContext;

    /**
     * Null when the launching intent has no new_app_path extra.
     */
    private String newAppPath;

    /**
     * Static accessors for code that holds only the activity reference.
     */
    public static Context getAppContext(QuickHelperUpdate2NewDialogActivity activity) {
        return activity.appContext;
    }

    public static String getNewAppPath(QuickHelperUpdate2NewDialogActivity activity) {
        return activity.newAppPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are set before showDialog, so they are ready before either button can be
        // pressed.
        appContext = getApplicationContext();
        readNewAppPath();
        showDialog();
    }

    private void readNewAppPath() {
        newAppPath = getIntent().getStringExtra("new_app_path");
    }

    private void showDialog() {
        if (dialog == null) {
            dialog = new CustomDialog(this);
        }
        dialog.setTitle(R.string.quick_helper_dialog_appupdate_title);
        dialog.setMessage(R.string.quick_helper_dialog_appupdate_message);
        dialog.setPositiveButton(R.string.quick_helper_dialog_appupdate_ok,
                new UpdateOkListener(this));
        dialog.setNegativeButton(R.string.quick_helper_dialog_appupdate_cancle,
                new UpdateCancelListener(this));
        // With cancelable false, the dialog does not close on the back key or an outside touch;
        // only its buttons act on it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of using the default back handling.
        this.finish();
    }

}
