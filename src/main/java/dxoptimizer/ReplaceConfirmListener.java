package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.module.paysecurity.DangerDetailActivity;

/**
 * Confirms replacing the fake app: it is uninstalled first; once it is gone the official version
 * is downloaded and installed (DownloadOfficialAppRunnable).
 */
public class ReplaceConfirmListener implements View.OnClickListener {
    private final DangerDetailActivity activity;

    public ReplaceConfirmListener(DangerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DangerDetailActivity.setPopupPending(activity, true);
        new Thread(new UninstallFakeAppRunnable(activity)).start();
    }
}
