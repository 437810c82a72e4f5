package dxoptimizer;

import android.app.Activity;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowOnAppExitDialogActivity;
import com.daldato.optimizer.watcher.UninstallAskActivity;

/**
 * Cancel of two screens: closes the screen, nothing done. The app-exit traffic dialog first saves
 * its "don't remind" choice.
 */
public class CancelClickListener implements View.OnClickListener {
    private final Activity activity;

    public CancelClickListener(UninstallAskActivity activity) {
        this.activity = activity;
    }

    public CancelClickListener(NetflowOnAppExitDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity instanceof NetflowOnAppExitDialogActivity) {
            NetflowOnAppExitDialogActivity.triggerNoRemind((NetflowOnAppExitDialogActivity) activity);
        }
        activity.finish();
    }
}
