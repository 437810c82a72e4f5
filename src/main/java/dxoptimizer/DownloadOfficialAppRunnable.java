package dxoptimizer;

import com.daldato.optimizer.module.paysecurity.DangerDetailActivity;

/** The fake app is gone: downloads and installs its official version. */
public class DownloadOfficialAppRunnable implements Runnable {
    private final DangerDetailActivity activity;

    public DownloadOfficialAppRunnable(DangerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DangerDetailActivity.startDownloadOf(activity);
    }
}
