/*
 * Reloads the netflow screen's content when its empty view is tapped, by calling the activity's
 * static refreshContent with the activity given at construction.
 */
package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowCJSWActivity;

/** A tap on the empty view tries again. */
public class EmptyViewClickListener implements View.OnClickListener {
    private final NetflowCJSWActivity activity;

    public EmptyViewClickListener(NetflowCJSWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NetflowCJSWActivity.refreshContent(activity);
    }
}
