package dxoptimizer;

import android.os.Looper;

import com.daldato.optimizer.module.paysecurity.DangerDetailActivity;

/** The fake app is gone: downloads and installs its official version. */
public class UninstallRunnable implements Runnable {
    private final DangerDetailActivity activity;

    public UninstallRunnable(DangerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Looper.myLooper() == null) {
            Looper.prepare(); // startDownload toasts (OptimizerApp.showToast) on this thread
        }
        DangerDetailActivity.startDownloadOf(activity);
    }
}
