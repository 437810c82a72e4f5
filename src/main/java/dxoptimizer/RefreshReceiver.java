/*
 * Calls the activity's static refresh on every broadcast it receives, ignoring the intent, so the
 * filter used at registration decides when the achieve screen reloads.
 */
package dxoptimizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.antispam.StrangerAchieveActivity;

/** Reloads the achieve screen when the achieve data changed. */
public class RefreshReceiver extends BroadcastReceiver {
    private final StrangerAchieveActivity activity;

    /**
     * The second argument is accepted but never stored or read.
     */
    public RefreshReceiver(StrangerAchieveActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StrangerAchieveActivity.refresh(activity);
    }
}
