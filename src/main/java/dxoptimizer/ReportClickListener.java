/*
 * Opens ReportActivity on each tap, passing the value AddReport in the tab extra; the only state
 * it keeps is the activity it starts from.
 */
package dxoptimizer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.antispam.ReportActivity;

/** Opens the report screen to label a number. */
public class ReportClickListener implements View.OnClickListener {
    private final Activity activity;

    public ReportClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ReportActivity.class).putExtra("tab", "AddReport"));
    }
}
