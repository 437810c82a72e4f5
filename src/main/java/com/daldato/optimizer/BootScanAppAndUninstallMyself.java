/*
 * Runs a check as soon as it is created. When the package named by DOWNLOADER_PKG_NAME is
 * installed and this app is not a system app, it shows a dialog offering to uninstall this app and
 * reports a stats event. Otherwise it simply finishes. The confirm and cancel handling lives in
 * the two listener classes, which receive both the activity and the dialog.
 */
package com.daldato.optimizer;

import android.os.Bundle;

import com.daldato.optimizer.channel.R;

import dxoptimizer.ApkInstaller;
import dxoptimizer.BaseActivity;
import dxoptimizer.CustomDialog;
import dxoptimizer.StatsReporter;
import dxoptimizer.UninstallCancelListener;
import dxoptimizer.UninstallConfirmListener;

public class BootScanAppAndUninstallMyself extends BaseActivity {

    private static final String DOWNLOADER_PKG_NAME = "com.daldato.optimizer.channel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkUninstallMyself();
    }

    private void checkUninstallMyself() {
        if (ApkInstaller.isInstalled(this, DOWNLOADER_PKG_NAME)) {
            // A system app never gets the prompt and just closes.
            if (ApkInstaller.isSystemApp(this, this.getPackageName())) {
                finish();
            } else {
                final CustomDialog uninstallDialog = new CustomDialog(this);
                uninstallDialog.setTitle(R.string.app_name);
                uninstallDialog.setMessageRes(R.string.boot_scan_jumpapp_uninstall);
                uninstallDialog.setPositiveButton(
                        R.string.boot_scan_jumpapp_uninstall_ok,
                        new UninstallConfirmListener(this, uninstallDialog));

                uninstallDialog.setNegativeButton(
                        R.string.boot_scan_jumpapp_uninstall_cancle,
                        new UninstallCancelListener(this, uninstallDialog));

                uninstallDialog.show();
                // Reported once for each dialog shown, right after show() returns, whatever the
                // user later picks.
                StatsReporter.getInstance(this).report("alex", "alsd", 1);
            }
        } else {
            BootScanAppAndUninstallMyself.this.finish();
        }
    }
}
