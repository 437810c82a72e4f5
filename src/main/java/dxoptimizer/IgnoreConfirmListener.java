package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.module.paysecurity.DangerDetailActivity;

/** Confirms ignoring the fake app: the mark is stored and the screen shows the ignored state. */
public class IgnoreConfirmListener implements View.OnClickListener {
    private final DangerDetailActivity activity;

    public IgnoreConfirmListener(DangerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DangerAppDb.getInstance(activity).setIgnored(DangerDetailActivity.getPkgNameOf(activity));
        DangerDetailActivity.showIgnoredStateOf(activity);
    }
}
