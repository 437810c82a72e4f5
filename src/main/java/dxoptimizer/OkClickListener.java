package dxoptimizer;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowOnAppExitDialogActivity;
import com.daldato.optimizer.watcher.UninstallAskActivity;

/**
 * OK in the uninstall survey: counts each ticked reason in the statistics, opens the system
 * uninstaller for the package being asked about, and closes the survey.
 */
public class OkClickListener implements View.OnClickListener {
    private final UninstallAskActivity uninstallAsk;
    private final NetflowOnAppExitDialogActivity exitDialog;

    public OkClickListener(UninstallAskActivity activity) {
        this.uninstallAsk = activity;
        this.exitDialog = null;
    }

    /** OK in the app-exit traffic dialog: keeps a ticked "don't remind", starts save-flow. */
    public OkClickListener(NetflowOnAppExitDialogActivity activity) {
        this.uninstallAsk = null;
        this.exitDialog = activity;
    }

    @Override
    public void onClick(View v) {
        if (exitDialog != null) {
            NetflowOnAppExitDialogActivity.triggerNoRemind(exitDialog);
            exitDialog.handleMessage(Message.obtain(null,
                    SaveFlow.check(NetflowOnAppExitDialogActivity.getAppContext(exitDialog))));
            return;
        }
        String pkg = UninstallAskActivity.getPendingPkg(uninstallAsk);
        StatsReporter reporter = StatsReporter.getInstance(uninstallAsk);
        for (String reason : uninstallAsk.adapter.getCheckedReasons()) {
            reporter.report("uninstall_reason", reason, 1);
        }
        uninstallAsk.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)));
        uninstallAsk.finish();
    }
}
