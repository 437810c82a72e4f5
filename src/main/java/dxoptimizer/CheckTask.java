package dxoptimizer;

import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.paysecurity.FakeBankListActivity;

/**
 * Checks one listed app against the risk data again. An app that is no longer a fake (e.g.
 * replaced by the official version) leaves the list; the result is shown.
 */
public class CheckTask extends Thread {
    private final FakeBankListActivity activity;
    private final AppItem item;
    private final View view;

    public CheckTask(FakeBankListActivity activity, AppItem item, View view) {
        this.activity = activity;
        this.item = item;
        this.view = view;
    }

    @Override
    public void run() {
        boolean fake = false;
        for (RiskApp app : RiskAppManager.getInstance(activity).getApps(2)) {
            fake |= app.pkgName.equals(item.pkgName);
        }
        final boolean stillFake = fake;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
                if (!stillFake) {
                    FakeBankListActivity.getItems(activity).remove(item.pkgName);
                    FakeBankListActivity.getAdapter(activity).notifyDataSetChanged();
                }
                Toast.makeText(activity, activity.getString(stillFake ? R.string.paysecurity_check_fake
                        : R.string.paysecurity_check_official, item.label), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public synchronized void start() {
        view.setEnabled(false);
        super.start();
    }
}
