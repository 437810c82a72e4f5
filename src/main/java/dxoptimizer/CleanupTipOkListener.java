/*
 * Dismisses the tip dialog on OK. The activity argument is accepted but not kept, so the screen
 * stays open.
 */
package dxoptimizer;

import android.app.Activity;
import android.view.View;

/** OK on the clean-up tip closes it. */
public class CleanupTipOkListener implements View.OnClickListener {
    private final CustomDialog dialog;

    public CleanupTipOkListener(Activity activity, CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
