package dxoptimizer;

import android.os.Handler;

import com.daldato.optimizer.module.appmanager.replace.ReplaceAppActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Uninstalls one app, or (item null) every app of the uninstall group still installed, posting
 * the progress to the activity: 1 started, 2 next app (arg1 of arg2), 3 done, 4 cancelled.
 */
public class AppActionThread extends Thread {
    private final ReplaceAppActivity activity;
    private final ReplaceAppItem item;

    public AppActionThread(ReplaceAppActivity activity, ReplaceAppItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        List<ReplaceAppItem> items = new ArrayList<ReplaceAppItem>();
        if (item != null) {
            items.add(item);
        } else {
            for (Object o : ReplaceAppActivity.getUninstallItemsOf(activity)) {
                if (!ReplaceAppActivity.getRemovedPackagesOf(activity).contains(((ReplaceAppItem) o).packageName)) {
                    items.add((ReplaceAppItem) o);
                }
            }
        }
        Handler handler = ReplaceAppActivity.getHandlerOf(activity);
        for (int i = 0; i < items.size(); i++) {
            handler.obtainMessage(i == 0 ? 1 : 2, i + 1, items.size()).sendToTarget();
            if (!ApkInstaller.uninstall(activity, items.get(i).packageName, false)) {
                handler.sendEmptyMessage(4);
                return;
            }
        }
        handler.sendEmptyMessage(3);
    }
}
