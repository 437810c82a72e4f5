package dxoptimizer;

import android.widget.Toast;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.battery.BatteryGuideActivity;

/**
 * Answer to the battery guide's download request: the download starts when the network is up and
 * there is room for it; otherwise a toast says why not.
 */
public class BatteryGuideDownloadListener implements DownloadRequestListener {
    private final BatteryGuideActivity mActivity;

    public BatteryGuideDownloadListener(BatteryGuideActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onDownloadRequest(boolean allowed, int reason) {
        if (allowed) {
            mActivity.startDownload();
        } else {
            Toast.makeText(mActivity, reason == 1 ? R.string.common_msg_no_network_available
                    : R.string.battery_guide_no_space, Toast.LENGTH_SHORT).show();
        }
    }
}
