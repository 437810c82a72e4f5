package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.SafetyMarketShortcut;

/** "Cancel" in the market shortcut's dialog. */
public class MarketCancelClickListener implements View.OnClickListener {
    private final SafetyMarketShortcut activity;
    private final CustomDialog dialog;

    public MarketCancelClickListener(SafetyMarketShortcut activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
