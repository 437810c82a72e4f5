package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.module.battery.BatteryGuideActivity;

/**
 * Follows the app store download started with the battery guide's download: the "also download
 * the app store" box is hidden while it runs or once it is done, and shown again if it stops.
 */
public class BatteryGuideStoreDownloadCallback implements DownloadListener {
    private final BatteryGuideActivity mActivity;

    public BatteryGuideStoreDownloadCallback(BatteryGuideActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onFinished(DownloadRecord task, boolean success, int taskStatus) {
        mActivity.setAppStoreVisibility(success ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTaskResult(DownloadRecord task, String id, boolean connected, int httpCode,
            String filePath, int status) {
        mActivity.setAppStoreVisibility(connected ? View.GONE : View.VISIBLE);
    }
}
