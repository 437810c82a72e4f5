package dxoptimizer;

import android.content.Intent;

import com.daldato.notify.ui.ContainerActivity;

/**
 * Outcome of starting a plug-in for ContainerActivity: once the plug-in has started, its entrance
 * is opened with the notification's id and execute way and the container closes; a failed start
 * shows the container's error toast.
 */
public class PandoraStartListener implements PandoraManager.StartCallback {
    private final ContainerActivity mActivity;
    private final PandoraManager mManager;

    public PandoraStartListener(ContainerActivity activity, PandoraManager manager) {
        mActivity = activity;
        mManager = manager;
    }

    @Override
    public void onStarted(String path) {
        Intent extras = new Intent();
        extras.putExtra("extra_notify_id", ContainerActivity.getNotifyId(mActivity));
        extras.putExtra("extra_execute_way", ContainerActivity.getExecuteWay(mActivity));
        mManager.startEntrance(mActivity, path, ContainerActivity.getEntrance(mActivity), extras);
        mActivity.finish();
    }

    @Override
    public void onFailed(String path, String reason) {
        if (LogConfig.debug) {
            NotifyLog.error("start failed: " + path + " " + reason);
        }
        mActivity.showStartError();
    }
}
