package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.floatwindow.QuickHelperUpdate2NewDialogActivity;

/** OK in the quick helper update dialog: installs the new APK, then closes the screen. */
public class UpdateOkListener implements View.OnClickListener {
    private final QuickHelperUpdate2NewDialogActivity activity;

    public UpdateOkListener(QuickHelperUpdate2NewDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ApkInstaller.install(QuickHelperUpdate2NewDialogActivity.getAppContext(activity),
                QuickHelperUpdate2NewDialogActivity.getNewAppPath(activity));
        activity.finish();
    }
}
