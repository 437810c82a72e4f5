package dxoptimizer;

import android.os.Bundle;

/**
 * Base of a screen that downloads and installs one app. It keeps the download's record, its
 * status (1 waiting, 2 running, 4 paused, 5 stopped, 6 downloaded) and progress in percent,
 * follows the download through DownloadDao and calls the hooks below on the main thread. The
 * title bar's back closes the screen.
 */
public abstract class BaseDownloadActivity extends BaseActivity
        implements BackPressListener, DownloadListener {
    protected DownloadRecord mPackageInfo;
    protected int mStatus;
    protected int mProgress;
    protected DownloadDao mDownloadManager;

    /** The app to download. */
    protected abstract DownloadRecord createPackageInfo();

    /** Sets the content view; called from onCreate. */
    protected abstract void initViews();

    /** Shows mStatus and mProgress; called once the views are there. */
    protected abstract void updateDownloadState();

    protected abstract void onDownloadStart();

    protected abstract void onDownloadProgress();

    protected abstract void onDownloadStopped();

    protected abstract void onDownloadComplete();

    /** The app has been installed (true), or installing it was given up (false). */
    protected abstract void onInstallFinished(boolean prompt);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDownloadManager = DownloadDbManager.getDao(this);
        mPackageInfo = createPackageInfo();
        DownloadRecord saved = mDownloadManager.findRecord(mPackageInfo.key, mPackageInfo.pkgName);
        if (saved != null) {
            mStatus = saved.status;
            mProgress = FileDownloader.calculateProgress(saved.downloadedSize, saved.totalSize);
        }
        mDownloadManager.addTask(mPackageInfo, this);
        initViews();
        updateDownloadState();
    }

    @Override
    protected void onDestroy() {
        mDownloadManager.removeListeners(mPackageInfo.group);
        super.onDestroy();
    }

    /** Downloads the app; once downloaded it is installed (silently with root). */
    public void startDownload() {
        DownloadDbManager.enqueue(mDownloadManager, mPackageInfo, this, true);
    }

    @Override
    public void onFinished(DownloadRecord task, boolean success, int taskStatus) {
        mStatus = taskStatus;
        if (success) {
            onDownloadStart();
        } else {
            onDownloadStopped();
        }
    }

    @Override
    public void onProgress(DownloadRecord task, long completedSize, long totalSize, int status) {
        mStatus = status;
        mProgress = FileDownloader.calculateProgress(completedSize, totalSize);
        onDownloadProgress();
    }

    @Override
    public void onTaskResult(DownloadRecord task, String id, boolean connected, int httpCode,
            String filePath, int status) {
        mStatus = status;
        if (connected) {
            mProgress = 100;
            onDownloadComplete();
        } else {
            onDownloadStopped();
        }
    }

    @Override
    public void onTitleBack() {
        finish();
    }
}
