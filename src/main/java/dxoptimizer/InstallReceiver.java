/*
 * On any broadcast it receives, asks every AppItem in the search activity's results to refresh its
 * state. The intent is not read, so which package was installed does not matter.
 */
package dxoptimizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/** A background install ended: the result rows read their state again. */
public class InstallReceiver extends BroadcastReceiver {
    private final AppsSearchActivity activity;

    public InstallReceiver(AppsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (AppItem item : AppsSearchActivity.getResultItemsOf(activity)) {
            item.refreshState();
        }
    }
}
