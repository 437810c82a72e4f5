/*
 * Keeps one app row's download state in step with DownloadDao and the installed packages.
 * refreshState reads the state once, and startDownload hands the download to the dao with this
 * item as its DownloadListener. The three callbacks then update state, progress and file path and
 * pass each change on to the AppItemListener, which is told through onItemUpdated to redraw and
 * through onDownloadStateChanged about state moves. group names the dao group in which the item's
 * record is looked up and started.
 */
package dxoptimizer;

import android.graphics.drawable.Drawable;

import com.daldato.optimizer.OptimizerApp;

/**
 * An app row: its app, and the state of its download (the DownloadRecord statuses; 6 also when
 * the app is installed), which it follows as a DownloadListener.
 */
public class AppItem implements DownloadListener {
    public String pkgName;
    public String label;
    public Drawable icon;

    private AppInfo appInfo;
    private String group;
    private AppItemListener listener;
    private int state;
    private int progress;
    private String filePath;

    public AppItem() {
    }

    public AppItem(AppInfo appInfo, String group, AppItemListener listener) {
        this.appInfo = appInfo;
        this.group = group;
        this.listener = listener;
        this.pkgName = appInfo.packageName;
        this.label = appInfo.name;
        this.icon = appInfo.icon;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public String getPackageName() {
        return pkgName;
    }

    public int getState() {
        return state;
    }

    /**
     * The listener hears only real changes: setting 6 twice in a row reports once, from 0 to 6.
     */
    public void setState(int newState) {
        int before = state;
        state = newState;
        if (listener != null && before != newState) {
            listener.onDownloadStateChanged(this, false, before, newState);
        }
    }

    /**
     * States 1 and 2 count as a live download; AppDetailsBaseActivity registers the item with the
     * dao only then.
     */
    public boolean isDownloading() {
        return state == 1 || state == 2;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** Reads the state again: the stored download, else whether the app is installed. */
    public void refreshState() {
        DownloadDao dao = DownloadDao.getInstance(OptimizerApp.getAppContext());
        // A null group skips the lookup, so such an item is only ever 6 or 0 here.
        PersistedDownloadRecord r = group == null ? null : dao.findRecord(group, pkgName);
        // Being installed wins over any stored record, so an installed app shows 6 even if an old
        // download record remains.
        if (ApkInstaller.isInstalled(OptimizerApp.getAppContext(), pkgName)) {
            setState(6);
        } else if (r != null) {
            setState(r.status);
            // The percentage is derived from the stored byte counts, so a reopened screen resumes
            // at the right point.
            setProgress(FileDownloader.calculateProgress(r.downloadedSize, r.totalSize));
            setFilePath(r.filePath);
        } else {
            setState(0);
        }
        // Called once after whichever branch ran, so the row is redrawn even when setState saw no
        // change.
        updated();
    }

    /** Downloads the app and installs it when done. */
    public void startDownload(DownloadDao dao) {
        DownloadTask task = new DownloadTask();
        task.group = group;
        task.packageName = pkgName;
        task.title = label;
        task.url = appInfo.downloadUrl;
        task.iconUrl = appInfo.iconUrl;
        task.totalSize = appInfo.size;
        dao.start(task, this, true);
        // Read back from the task after start, so filePath holds whatever path the task carries at
        // that point.
        filePath = task.filePath;
    }

    private void updated() {
        if (listener != null) {
            listener.onItemUpdated(this);
        }
    }

    @Override
    public void onFinished(DownloadRecord task, boolean success, int taskStatus) {
        setState(taskStatus);
        updated();
    }

    @Override
    public void onProgress(DownloadRecord task, long done, long total, int status) {
        // Progress ticks do not touch state; the listener gets isProgressChanged true with the
        // same state before and after.
        progress = FileDownloader.calculateProgress(done, total);
        if (listener != null) {
            listener.onDownloadStateChanged(this, true, state, state);
        }
        updated();
    }

    @Override
    public void onTaskResult(DownloadRecord task, String id, boolean connected, int httpCode,
            String path, int status) {
        // The path is stored before setState so a listener told of the new state already sees it.
        filePath = path;
        setState(status);
        updated();
    }
}
