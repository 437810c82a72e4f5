/*
 * Closes the yesterday traffic screen by finishing its activity when the close button is tapped;
 * nothing else is opened or saved.
 */
package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowYesterdayAcitvity;

/** Closes the dialog. */
public class YesterdayCloseListener implements View.OnClickListener {
    private final NetflowYesterdayAcitvity activity;

    public YesterdayCloseListener(NetflowYesterdayAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
