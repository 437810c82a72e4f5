/*
 * Finishes the night traffic screen it was built with, so any view given this listener acts as a
 * close button.
 */
package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowNightActivity;

/** Closes the night list. */
public class CloseNightListener implements View.OnClickListener {
    private final NetflowNightActivity activity;

    public CloseNightListener(NetflowNightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
