/*
 * Looks up an official replacement for the event's package on the calling thread and hands only
 * the dialog to the UI thread. The match comes first from the channel app list, else from
 * ApkInfoFinder when a network is connected. The dialog's OK button queues a paysecurity download
 * of the official APK with the activity as listener, then shows a toast.
 */
package dxoptimizer;

import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.paysecurity.FakeBankListActivity;

/**
 * After a listed fake app was uninstalled: looks up its official version (the official app list,
 * else the online lookup) and offers to download and install it.
 */
public class DangerPromptRunnable implements Runnable {
    private final FakeBankListActivity activity;
    private final AppStateEvent event;

    public DangerPromptRunnable(FakeBankListActivity activity, AppStateEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        final AppInfo info = (AppInfo) FakeBankListActivity.getPackageInfos(activity).get(event.packageName);
        if (info == null) {
            // Packages missing from the activity's map get no prompt.
            return;
        }
        ApkInfo found = null;
        for (ApkInfo app : ChannelAppManager.getInstance(activity).getApps()) {
            // The loop does not break, so if several entries share the package, the last one wins.
            found = app.packageName.equals(info.packageName) ? app : found;
        }
        // With no listed match and no connection, nothing is shown.
        if (found == null && NetworkState.isConnected(activity)) {
            found = new ApkInfoFinder(activity).find(info);
        }
        if (found == null) {
            return;
        }
        // Copied into a final local so the anonymous classes below can capture it.
        final ApkInfo official = found;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomDialog dlg = new CustomDialog(activity);
                dlg.setTitle(R.string.common_dialog_title_tip);
                dlg.setMessage(activity.getString(R.string.paysecurity_official_prompt, info.getLabel()));
                dlg.setPositiveButton(R.string.common_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadTask task = new DownloadTask();
                        task.category = "paysecurity";
                        task.type = AppConstants.TYPE_PAYSECURITY;
                        task.pkgName = official.packageName;
                        task.title = info.getLabel();
                        task.url = official.downloadUrl;
                        task.totalBytes = official.fileSize;
                        task.setListener(activity);
                        DownloadDbManager.startDownload(DownloadDbManager.getDao(activity), task, task, true);
                        Toast.makeText(activity, R.string.paysecurity_begin_download, Toast.LENGTH_SHORT).show();
                    }
                });
                dlg.setNegativeButton(R.string.common_cancel, null);
                dlg.show();
            }
        });
    }
}
