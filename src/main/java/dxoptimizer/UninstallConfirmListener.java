/*
 * Handles OK in the uninstall-myself dialog. It closes the dialog, starts the system uninstall
 * screen for this app's own package, and finishes the activity so the screen does not stay open
 * behind the uninstaller.
 */
package dxoptimizer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.daldato.optimizer.BootScanAppAndUninstallMyself;

/** OK in the uninstall-myself dialog: opens the system uninstaller for this app, then closes. */
public class UninstallConfirmListener implements View.OnClickListener {
    private final BootScanAppAndUninstallMyself activity;
    private final CustomDialog dialog;

    public UninstallConfirmListener(BootScanAppAndUninstallMyself activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The package: URI is built from getPackageName(), so it targets whatever package this
        // build runs as.
        activity.startActivity(new Intent(Intent.ACTION_DELETE,
                Uri.parse("package:" + activity.getPackageName())));
        activity.finish();
    }
}
