/*
 * Click handler that finishes the night-traffic activity it was given, whichever view was clicked;
 * it keeps no other state.
 */
package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowNightActivity;

/** Closes the night list. */
public class DialogCancelListener implements View.OnClickListener {
    private final NetflowNightActivity activity;

    public DialogCancelListener(NetflowNightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
