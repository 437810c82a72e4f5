package dxoptimizer;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/** Back on the screen: the rows take the download records' state again. */
public class OnResumeTask implements Runnable {
    private final AppsSearchActivity activity;

    public OnResumeTask(AppsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppsSearchActivity.refreshAllOf(activity, AppsSearchActivity.getCachedAppsOf(activity));
    }
}
