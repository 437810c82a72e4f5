package dxoptimizer;

/**
 * Runs on the UI thread once the companion app has been installed: the guide opens it and closes.
 */
public class BatteryGuideInstalledTask implements Runnable {
    private final BaseDownloadActivity mActivity;

    public BatteryGuideInstalledTask(BaseDownloadActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        mActivity.onInstallFinished(true);
    }
}
