package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.floatwindow.QuickHelperUpdate2NewDialogActivity;

/** Cancel in the quick helper update dialog: closes the screen, nothing installed. */
public class UpdateCancelListener implements View.OnClickListener {
    private final QuickHelperUpdate2NewDialogActivity activity;

    public UpdateCancelListener(QuickHelperUpdate2NewDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
