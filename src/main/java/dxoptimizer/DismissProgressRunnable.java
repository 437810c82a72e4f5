/*
 * Runnable that ends an uninstall on the bank-list screen. It dismisses the progress dialog and
 * clears the adapter's uninstalling marks. It removes from the item map each package for which
 * StateMonitor no longer has app info, then redraws the list.
 */
package dxoptimizer;

import com.daldato.optimizer.module.paysecurity.FakeBankListActivity;

import java.util.Iterator;
import java.util.Map;

/** After an uninstall: closes the progress dialog and drops the apps no longer installed. */
public class DismissProgressRunnable implements Runnable {
    private final FakeBankListActivity activity;

    public DismissProgressRunnable(FakeBankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FakeBankListActivity.getProgressDialog(activity).dismiss();
        FakeBankListAdapter adapter = FakeBankListActivity.getAdapter(activity);
        adapter.clearUninstalling();
        // Entries are removed through the iterator; removing from the key set directly while
        // looping would throw for standard maps.
        for (Iterator it = FakeBankListActivity.getItems(activity).keySet().iterator(); it.hasNext();) {
            if (StateMonitor.getInstance(activity).getAppInfo((String) it.next()) == null) {
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }
}
