/*
 * Acts as a press-and-release button for the report dialog's cancel-mark view. It draws the
 * pressed state itself. On release it removes the number's label from the antispam label store,
 * shows a toast and finishes the dialog.
 */
package dxoptimizer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.antispam.report.ReportDialogActivity;

/** "Cancel mark": removes the user's label of the number and closes the dialog. */
public class CancelMarkTouchListener implements View.OnTouchListener {
    private final ReportDialogActivity activity;

    public CancelMarkTouchListener(ReportDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The pressed state goes on the view the activity exposes, which need not be v.
        View view = ReportDialogActivity.getCancelMarkView(activity);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setPressed(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Any release counts as a tap, even one outside the view's bounds.
            view.setPressed(false);
            Context context = ReportDialogActivity.getAppContext(activity);
            AntispamManager.getInstance().getLabelStore(context)
                    .removeLabel(ReportDialogActivity.getNumber(activity));
            Toast.makeText(context, R.string.antispam_report_cancel_mark_tip, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setPressed(false);
        }
        // Consuming every event, DOWN included, keeps the gesture flowing here, so UP and CANCEL
        // arrive. The view's own touch handling never sees these events.
        return true;
    }
}
