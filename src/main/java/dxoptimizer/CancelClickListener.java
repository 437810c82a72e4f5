package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.watcher.UninstallAskActivity;

/** Cancel in the uninstall survey: closes it, nothing uninstalled. */
public class CancelClickListener implements View.OnClickListener {
    private final UninstallAskActivity uninstallAsk;

    public CancelClickListener(UninstallAskActivity activity) {
        this.uninstallAsk = activity;
    }

    @Override
    public void onClick(View v) {
        uninstallAsk.finish();
    }
}
