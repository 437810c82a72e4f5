/*
 * On any broadcast it receives, sends message 9 to the replace-app activity's handler, but only
 * once the activity has an adapter, so a broadcast that arrives before the list exists is ignored.
 */
package dxoptimizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.appmanager.replace.ReplaceAppActivity;

/** A background install ended: the list is redrawn. */
public class InstallResultReceiver extends BroadcastReceiver {
    private final ReplaceAppActivity activity;

    public InstallResultReceiver(ReplaceAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ReplaceAppActivity.getAdapterOf(activity) != null) {
            ReplaceAppActivity.getHandlerOf(activity).sendEmptyMessage(9);
        }
    }
}
