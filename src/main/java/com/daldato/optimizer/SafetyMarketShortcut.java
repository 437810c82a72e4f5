/*
 * Handles a shortcut tap for a market app described by a stored remote JSON config. onCreate loads
 * the config into the string fields and builds a DownloadRecord from them. It then takes one path:
 * launch the app if it is installed, install an APK that was already downloaded, show a toast when
 * stateCode is 2, resume a download when it is 4, or ask the user to download. stateCode is static
 * and is updated by the download callbacks, so later taps see the outcome of earlier downloads.
 * The static getters give code that holds the activity access to the DAO and the record.
 */
package com.daldato.optimizer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import dxoptimizer.ApkInstaller;
import dxoptimizer.AppConstants;
import dxoptimizer.BaseActivity;
import dxoptimizer.CustomDialog;
import dxoptimizer.DownloadDao;
import dxoptimizer.DownloadDbManager;
import dxoptimizer.DownloadEventListener;
import dxoptimizer.DownloadRecord;
import dxoptimizer.FileDownloader;
import dxoptimizer.IntentUtils;
import dxoptimizer.MarketCancelClickListener;
import dxoptimizer.MarketConfigStore;
import dxoptimizer.MarketDownloadClickListener;
import dxoptimizer.MarketDownloadHelper;
import dxoptimizer.MarketPrefs;
import dxoptimizer.NetworkUtils;
import dxoptimizer.ResumeDownloadListener;
import dxoptimizer.ShortcutTask;
import dxoptimizer.StatsReporter;

import java.io.File;

import com.daldato.optimizer.channel.R;

import org.json.JSONObject;

public class SafetyMarketShortcut extends BaseActivity implements DownloadEventListener {

    /**
     * The empty defaults remain when no config is stored; then appName stays empty, and a package
     * that is not installed ends in the failure toast.
     */
    private String apkPath = null;
    private String icon = "";
    private String pkg = "";
    private String versionName = "";
    private String apkSize = "";
    private String url = "";
    private String versionCode = "";
    private String appName = "";
    private DownloadDao manager;
    private DownloadRecord downloadInfo;
    public static ShortcutTask sPendingTask = null;
    /**
     * Static, so it is shared by all instances. It starts at 6; onCreate handles 2 and 4
     * specially, and any other value leads to the download dialog.
     */
    public static int stateCode = 6;

    public static DownloadDao getManager(SafetyMarketShortcut shortcut) {
        return shortcut.manager;
    }

    public static DownloadRecord getDownloadInfo(SafetyMarketShortcut shortcut) {
        return shortcut.downloadInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reported on every creation, before any branch is chosen.
        StatsReporter.getInstance(SafetyMarketShortcut.this).report("sfmk", "smst", 1);

        //1.准备各种state值
        prepareState();

        //2.判断是否存在相对应的apk，有的话开启该apk，否则开启下载流程
        if (ApkInstaller.isInstalled(this, pkg)) {
            // An installed app with no launch intent, or one that is not launchable, is not
            // started, but the activity still finishes.
            Intent launchIntent = getPackageManager()
                    .getLaunchIntentForPackage(pkg);
            if (launchIntent != null) {
                if (IntentUtils.isLaunchable(getApplicationContext(), launchIntent)) {
                    try {
                        ApplicationInfo appInfo = getPackageManager()
                                .getApplicationInfo(pkg, 0);
                        // An app installed on external storage is started only when
                        // NetworkUtils.isReady() is true; otherwise nothing is launched.
                        if ((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                            if (NetworkUtils.isReady()) {
                                startActivity(launchIntent);
                            }
                        } else {
                            startActivity(launchIntent);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // Resets the shared state, since the app is already present.
            stateCode = 6;
            finish();
        } else {
            // The config gave no app name, as also happens with no config or the pkg-only branch
            // of loadRemoteConfig, so there is nothing to offer.
            if (downloadInfo.appName.equals("")) {
                Toast.makeText(SafetyMarketShortcut.this,
                        R.string.app_mgr_home_market_downing_fail, Toast.LENGTH_LONG)
                        .show();
                finish();
                return;
            }
            // An APK found by the helper is installed only if the package manager can parse it,
            // and the stored install count is then raised by one.
            apkPath = MarketDownloadHelper.findDownloadedApk(SafetyMarketShortcut.this, pkg);
            if (!TextUtils.isEmpty(apkPath)
                    && ApkInstaller.getArchiveInfo(this, apkPath) != null) {
                ApkInstaller.install(SafetyMarketShortcut.this, apkPath);
                MarketPrefs.setInstallCount(SafetyMarketShortcut.this, MarketPrefs.getInstallCount(SafetyMarketShortcut.this) + 1);
                StatsReporter.getInstance(SafetyMarketShortcut.this).report("smis",
                        downloadInfo.packageName, 1);
                finish();
                return;
            }

            // Falls back to the record's own APK path; here the file only has to exist, and the
            // shared state is reset to 6.
            String downloadPath = downloadInfo.getApkPath();
            File file = new File(downloadPath);
            if (file.exists()) {
                ApkInstaller.install(SafetyMarketShortcut.this, downloadPath);
                stateCode = 6;
                StatsReporter.getInstance(SafetyMarketShortcut.this).report("smis",
                        downloadInfo.packageName, 1);
                finish();
            } else {
                // State 2 shows only a toast naming the app, then finishes.
                if (stateCode == 2) {
                    Toast.makeText(SafetyMarketShortcut.this,
                            getString(R.string.app_mgr_home_market_downing_tip, downloadInfo.appName),
                            Toast.LENGTH_LONG).show();
                    finish();
                } else if (stateCode == 4) {
                    Toast.makeText(SafetyMarketShortcut.this,
                            getString(R.string.app_mgr_home_market_downing_resume, downloadInfo.appName),
                            Toast.LENGTH_LONG).show();
                    //断点续传
                    ResumeDownloadListener resumeListener = new ResumeDownloadListener(this);
                    // Hands the resume to FileDownloader with the fixed value 3460300L and the
                    // current state, and finishes without waiting.
                    FileDownloader.resumeDownload(SafetyMarketShortcut.this, 3460300L, stateCode, resumeListener);
                    finish();
                } else {
                    // Any other state, including the initial 6, shows the download dialog; the
                    // activity is not finished here, so it stays open until a listener acts.
                    CustomDialog dialog = new CustomDialog(SafetyMarketShortcut.this);
                    dialog.setTitle(R.string.use_app_market_title);
                    dialog.setMessageText(getString(R.string.use_app_market_message,
                            downloadInfo.appName));
                    dialog.setPositiveButton(R.string.common_download,
                            new MarketDownloadClickListener(this, dialog));

                    dialog.setNegativeButton(R.string.common_cancel,
                            new MarketCancelClickListener(this, dialog));
                    dialog.show();
                }
            }
        }

    }

    private void prepareState() {
        loadRemoteConfig();
        initDownloadInfo();
    }

    /**
     * Must run after loadRemoteConfig so the record takes the loaded fields. An empty size or
     * version code becomes 0; a non-numeric one makes parseLong or parseInt throw
     * NumberFormatException, which nothing here catches.
     */
    private void initDownloadInfo() {
        manager = DownloadDbManager.getDownloadDao(this);
        downloadInfo = new DownloadRecord();
        downloadInfo.source = "market";
        downloadInfo.channel = AppConstants.marketChannel;
        downloadInfo.iconUrl = icon;
        downloadInfo.packageName = pkg;
        downloadInfo.versionName = versionName;
        downloadInfo.size = TextUtils.isEmpty(apkSize) ? 0 : Long.parseLong(apkSize);
        downloadInfo.downloadUrl = url;
        downloadInfo.versionCode = TextUtils.isEmpty(versionCode) ? 0 : Integer.parseInt(versionCode);
        downloadInfo.appName = appName;
    }

    /**
     * Reads the process object from the stored config. A null process object or bad JSON throws,
     * and the exception is swallowed, so every field keeps its default.
     */
    private void loadRemoteConfig() {
        String config = MarketConfigStore.getConfig(this);
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject processObject = new JSONObject(config).optJSONObject("process");
                String recommendPkgs = processObject.optString("recomhistory");
                boolean allDownloadFlag = processObject.optBoolean("update");
                boolean historyMatched = ApkInstaller.matchRecommendHistory(this, recommendPkgs);
                // All seven fields are taken when the history does not match or the update flag is
                // set. For example, a match with update false takes the else branch, where only
                // pkg is read, and only if shouldSkipPackage is false.
                if ((!historyMatched || allDownloadFlag)) {
                    this.icon = processObject.optString("icon");
                    this.pkg = processObject.optString("pkg");
                    this.versionName = processObject.optString("vername");
                    this.apkSize = processObject.optString("apksize");
                    this.url = processObject.optString("url");
                    this.versionCode = processObject.optString("vercode");
                    this.appName = processObject.optString("name");
                } else {
                    if (!MarketConfigStore.shouldSkipPackage(this)) {
                        this.pkg = processObject.optString("pkg");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * When added is true, the state is reset to 6, two stats events are sent and the APK at the
     * record's path is installed with the callback's context. Otherwise state 5 resets stateCode
     * to 6, state 4 sets it to 4, and any other state leaves it unchanged.
     */
    @Override
    public void onDownloadEvent(Context context, String downloadKey,
            boolean added, int downloadState, String packageName, int color) {
        if (added) {
            stateCode = 6;

            StatsReporter.getInstance(SafetyMarketShortcut.this).report(
                    "sfmk_shotcut_cds", downloadInfo.packageName, 1);

            ApkInstaller.install(context, downloadInfo.getApkPath());

            StatsReporter.getInstance(SafetyMarketShortcut.this).report("smis",
                    downloadInfo.packageName, 1);
        } else {
            if (downloadState == 5) {
                stateCode = 6;
            } else if (downloadState == 4) {
                stateCode = 4;
            }
        }
    }

    @Override
    public void onDownloadProgress(Context context, String downloadKey,
            long total, long downloaded, int downloadState) {

    }

    @Override
    public void onDownloadResult(Context context, boolean success, int reason) {
    }

    /**
     * Uses the same state mapping as the non-added branch of onDownloadEvent, so progress updates
     * also keep the shared stateCode current.
     */
    @Override
    public void onTaskProgress(Context context, long total, long downloaded, int downloadState) {
        if (downloadState == 5) {
            stateCode = 6;
        } else if (downloadState == 4) {
            stateCode = 4;
        }
    }

}
