/*
 * Retry for the apps search: a tap on the no-network view calls SearchActionListener.search again
 * for the same activity, and does nothing else.
 */
package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/** A tap on the no-network view searches again. */
public class NoNetworkListener implements View.OnClickListener {
    private final AppsSearchActivity activity;

    public NoNetworkListener(AppsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchActionListener.search(activity);
    }
}
