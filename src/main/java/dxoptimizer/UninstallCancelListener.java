package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.BootScanAppAndUninstallMyself;

/** Cancel in the uninstall-myself dialog: closes the dialog and the screen. */
public class UninstallCancelListener implements View.OnClickListener {
    private final BootScanAppAndUninstallMyself activity;
    private final CustomDialog dialog;

    public UninstallCancelListener(BootScanAppAndUninstallMyself activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
