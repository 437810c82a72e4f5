/*
 * Updates every search result row whose package matches the given one. An install sets state 6
 * directly, while a removal makes the item work out its state again. The list is then redrawn once
 * for all matches.
 */
package dxoptimizer;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/** A package was installed or removed: its result rows show it. */
public class StateChangeTask implements Runnable {
    private final AppsSearchActivity activity;
    private final String pkg;
    private final boolean installed;

    public StateChangeTask(AppsSearchActivity activity, String pkg, boolean installed) {
        this.activity = activity;
        this.pkg = pkg;
        this.installed = installed;
    }

    @Override
    public void run() {
        for (AppItem item : AppsSearchActivity.getResultItemsOf(activity)) {
            if (item.getPackageName().equals(pkg)) {
                if (installed) {
                    item.setState(6);
                } else {
                    item.refreshState();
                }
            }
        }
        // A single redraw after the loop covers every matching row.
        AppsSearchActivity.getResultAdapterOf(activity).notifyDataSetChanged();
    }
}
