package dxoptimizer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.daldato.optimizer.watcher.UninstallAskActivity;

/**
 * OK in the uninstall survey: counts each ticked reason in the statistics, opens the system
 * uninstaller for the package being asked about, and closes the survey.
 */
public class OkClickListener implements View.OnClickListener {
    private final UninstallAskActivity uninstallAsk;

    public OkClickListener(UninstallAskActivity activity) {
        this.uninstallAsk = activity;
    }

    @Override
    public void onClick(View v) {
        String pkg = UninstallAskActivity.getPendingPkg(uninstallAsk);
        StatsReporter reporter = StatsReporter.getInstance(uninstallAsk);
        for (String reason : uninstallAsk.adapter.getCheckedReasons()) {
            reporter.report("uninstall_reason", reason, 1);
        }
        uninstallAsk.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)));
        uninstallAsk.finish();
    }
}
