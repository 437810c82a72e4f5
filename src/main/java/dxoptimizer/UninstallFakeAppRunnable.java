/*
 * Runs on a worker thread. It posts the showing of the screen's progress dialog to the UI thread,
 * then hands the screen's package name to refreshAppStateOf on the worker thread itself.
 */
package dxoptimizer;

import com.daldato.optimizer.module.paysecurity.DangerDetailActivity;

/** Uninstalls the screen's app behind the progress dialog (runs on a worker thread). */
public class UninstallFakeAppRunnable implements Runnable {
    private final DangerDetailActivity activity;

    public UninstallFakeAppRunnable(DangerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // From a worker thread runOnUiThread only queues the show, so refreshAppStateOf starts
        // without waiting for the dialog to appear.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DangerDetailActivity.getProgressDialogOf(activity).show();
            }
        });
        DangerDetailActivity.refreshAppStateOf(activity, DangerDetailActivity.getPkgNameOf(activity));
    }
}
