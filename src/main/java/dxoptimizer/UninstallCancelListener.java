package dxoptimizer;

import com.daldato.optimizer.BootScanAppAndUninstallMyself;

/** Cancel in the uninstall-myself dialog: closes the dialog and the screen. */
public class UninstallCancelListener extends CancelAndFinishClickListener {
    public UninstallCancelListener(BootScanAppAndUninstallMyself activity, CustomDialog dialog) {
        super(activity, dialog);
    }
}
