/*
 * Applies one package state event to the payment malware list screen. Only an event of type 3
 * (package removed) filters that event's package name out of the list; every other type is
 * ignored.
 */
package dxoptimizer;

import com.daldato.optimizer.module.paysecurity.DangerAppListActivity;

/** A package was removed: its row leaves the payment malware list. */
public class UninstallStateRunnable implements Runnable {
    private final DangerAppListActivity activity;
    private final StateEvent event;

    public UninstallStateRunnable(DangerAppListActivity activity, StateEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        if (event.type == 3) {
            DangerAppListActivity.filterAppsOf(activity, event.packageName);
        }
    }
}
