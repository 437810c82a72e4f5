package dxoptimizer;

import com.daldato.optimizer.module.paysecurity.DangerDetailActivity;

/** Uninstalls the screen's app behind the progress dialog (runs on a worker thread). */
public class DownloadRunnable implements Runnable {
    private final DangerDetailActivity activity;

    public DownloadRunnable(DangerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DangerDetailActivity.getProgressDialogOf(activity).show();
            }
        });
        DangerDetailActivity.refreshAppStateOf(activity, DangerDetailActivity.getPkgNameOf(activity));
    }
}
