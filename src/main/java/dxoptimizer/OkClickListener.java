package dxoptimizer;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowOnAppExitDialogActivity;
import com.daldato.optimizer.watcher.UninstallAskActivity;

/**
 * OK of two screens. Uninstall survey: counts each ticked reason in the statistics, opens the
 * system uninstaller for the package being asked about, and closes the survey. App-exit traffic
 * dialog: saves the "don't remind" choice, then hands the save-flow check's result code to the
 * screen.
 */
public class OkClickListener implements View.OnClickListener {
    private UninstallAskActivity uninstallAsk;
    private NetflowOnAppExitDialogActivity exitDialog;

    public OkClickListener(UninstallAskActivity activity) {
        this.uninstallAsk = activity;
    }

    public OkClickListener(NetflowOnAppExitDialogActivity activity) {
        this.exitDialog = activity;
    }

    @Override
    public void onClick(View v) {
        if (exitDialog != null) {
            NetflowOnAppExitDialogActivity.triggerNoRemind(exitDialog);
            Message msg = Message.obtain();
            msg.what = SaveFlow.check(NetflowOnAppExitDialogActivity.getAppContext(exitDialog));
            exitDialog.handleMessage(msg);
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
