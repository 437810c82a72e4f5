package dxoptimizer;

import com.daldato.optimizer.SafetyMarketShortcut;

/** Resumes the market shortcut's paused download once the network and room allow it. */
public class ResumeDownloadListener implements DownloadRequestListener {
    private final SafetyMarketShortcut activity;

    public ResumeDownloadListener(SafetyMarketShortcut activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadRequest(boolean allowed, int reason) {
        if (allowed) {
            SafetyMarketShortcut.stateCode = 2;
            SafetyMarketShortcut.getManager(activity).start(
                    SafetyMarketShortcut.getDownloadInfo(activity), activity, false);
        }
    }
}
