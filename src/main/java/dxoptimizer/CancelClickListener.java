package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowOnAppExitDialogActivity;
import com.daldato.optimizer.watcher.UninstallAskActivity;

/**
 * Cancel in the uninstall survey: closes it, nothing uninstalled. Cancel in the app-exit traffic
 * dialog: keeps a ticked "don't remind" and closes it.
 */
public class CancelClickListener implements View.OnClickListener {
    private final UninstallAskActivity uninstallAsk;
    private final NetflowOnAppExitDialogActivity exitDialog;

    public CancelClickListener(UninstallAskActivity activity) {
        this.uninstallAsk = activity;
        this.exitDialog = null;
    }

    public CancelClickListener(NetflowOnAppExitDialogActivity activity) {
        this.uninstallAsk = null;
        this.exitDialog = activity;
    }

    @Override
    public void onClick(View v) {
        if (exitDialog != null) {
            NetflowOnAppExitDialogActivity.triggerNoRemind(exitDialog);
            exitDialog.finish();
            return;
        }
        uninstallAsk.finish();
    }
}
