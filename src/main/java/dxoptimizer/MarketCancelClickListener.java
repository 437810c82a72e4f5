package dxoptimizer;

import com.daldato.optimizer.SafetyMarketShortcut;

/** "Cancel" in the market shortcut's dialog: closes the dialog and the screen. */
public class MarketCancelClickListener extends CancelAndFinishClickListener {
    public MarketCancelClickListener(SafetyMarketShortcut activity, CustomDialog dialog) {
        super(activity, dialog);
    }
}
