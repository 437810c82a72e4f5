/*
 * Finishes its activity on any broadcast it gets. The intent is not checked, so the filter it is
 * registered with decides what closes the screen.
 */
package dxoptimizer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes the screen on the app's close broadcast. */
public class CloseReceiver extends BroadcastReceiver {
    private final Activity activity;

    public CloseReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
