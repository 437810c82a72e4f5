package dxoptimizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.daldato.optimizer.module.battery.BatteryGuideActivity;

/**
 * Battery changes for the battery guide: keeps its level and scale and shows the estimated extra
 * time, in seconds, on its time display.
 */
public class BatteryGuideBatteryReceiver extends BroadcastReceiver {
    private final BatteryGuideActivity mActivity;

    public BatteryGuideBatteryReceiver(BatteryGuideActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BatteryGuideActivity.setBatteryLevel(mActivity, intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
        BatteryGuideActivity.setBatteryScale(mActivity, intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        int seconds = (int) BatteryGuideActivity.estimateSaving(mActivity);
        BatteryGuideActivity.getRemainingTimeView(mActivity).setSeconds(seconds);
    }
}
