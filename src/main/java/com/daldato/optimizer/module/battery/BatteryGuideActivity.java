/*
 * Guides the user to a separate power manager app: if it is installed, the go button opens it;
 * otherwise it installs an APK already downloaded or starts a download. Download state comes from
 * the inherited mStatus, mProgress, mPackageInfo and mDownloadManager, and the base class reports
 * it through the onDownload* hooks and updateDownloadState, which switch between a guide layout
 * and a download layout. When the app store is not installed and its checkbox is ticked,
 * startDownload also queues or installs the store APK. The battery receiver and the state listener
 * are registered in onCreate and removed in onDestroy. A package-installed event for the guided
 * package is handed to the UI thread. The static helpers let outside classes set battery level and
 * scale, read the saving estimate and reach the time view.
 */
package com.daldato.optimizer.module.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.ui.DxDigitalTimeDisplay;

import dxoptimizer.StateMonitor;
import dxoptimizer.PackageStateEvent;
import dxoptimizer.StateEvent;
import dxoptimizer.StateListener;
import dxoptimizer.BaseDownloadActivity;
import dxoptimizer.DownloadDbManager;
import dxoptimizer.FileDownloader;
import dxoptimizer.ApkLocator;
import dxoptimizer.BatteryGuideBatteryReceiver;
import dxoptimizer.BatteryGuideStoreDownloadCallback;
import dxoptimizer.BatteryGuideDownloadListener;
import dxoptimizer.BatteryGuideInstalledTask;
import dxoptimizer.DownloadPreferences;
import dxoptimizer.InstallSettings;
import dxoptimizer.AppConstants;
import dxoptimizer.ApkInstallHelper;
import dxoptimizer.ApkInstaller;
import dxoptimizer.RootHelper;
import dxoptimizer.StatsReporter;
import dxoptimizer.TitleBarHelper;
import dxoptimizer.DownloadRecord;

import java.io.File;
import java.util.Random;

public class BatteryGuideActivity extends BaseDownloadActivity
        implements View.OnClickListener, StateListener {

    /**
     * Starts at 0 hours 0 minutes in initViews; it is null until initViews has run.
     */
    private DxDigitalTimeDisplay mRemainingTimeView = null;
    private Button mGoButton = null;
    private ProgressBar mDownloadProgressBar = null;
    private TextView mDownloadStatusView = null;
    private Button mCancelButton = null;
    private CheckBox mDownloadStoreCheckBox;

    /**
     * Raw level and scale of the battery; both start at 0, so getLevelFactor needs a nonzero scale
     * set through setBatteryScale first.
     */
    private int mBatteryLevel = 0;
    private int mBatteryScale = 0;
    /**
     * Set once per instance in onCreate to a random whole number from 85 to 99, so estimates stay
     * steady while the screen is open.
     */
    private float mEnergyEfficiency = 0;

    /**
     * True only when initViews found the store package installed; it hides the checkbox and turns
     * off all store logic in this class.
     */
    private boolean mIsBaiduStoreEnabled = false;

    public static final String sourceTag = AppConstants.DOWNLOAD_SOURCE;

    /**
     * Listen if the phone battery level changed, refresh the data of views.
     */
    private BroadcastReceiver mBatteryReceiver = new BatteryGuideBatteryReceiver(this);


    /**
     * Product of efficiency as a fraction, battery-level factor, brightness factor and a fixed
     * constant. Example: efficiency 90, level 50 of 100 gives 0.55, brightness 128 gives 0.85, so
     * 0.9 × 0.55 × 0.85 × 16620 ≈ 6992.9.
     */
    private double calculateSaving() {
        return mEnergyEfficiency / 100f * getLevelFactor() * getBrightnessFactor() * 16620.0;
    }

    // get factor from current battery level.
    private float getLevelFactor() {
        // Integer division truncates, so level 37 of scale 100 gives 37 and falls in the 31–40
        // bucket, giving factor 0.45. The factor rises by 0.1 for each 10 percent, and anything
        // above 90 gives 1.
        int percent = mBatteryLevel * 100 / mBatteryScale;
        return percent <= 10 ? 0.15f : percent <= 20 ? 0.25f : percent <= 30 ? 0.35f
                : percent <= 40 ? 0.45f : percent <= 50 ? 0.55f : percent <= 60 ? 0.65f
                        : percent <= 70 ? 0.75f : percent <= 80 ? 0.85f : percent <= 90 ? 0.95f : 1f;
    }

    // get factor from current brightness.
    private float getBrightnessFactor() {
        // Brightness is on the 0–255 scale; 0 is the default when the setting cannot be read, and
        // it maps to the lowest factor, 0.75.
        int brightness = Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
        // Example: brightness 200 gives 200*100/255 = 78, which falls in the 61–80 bucket, giving
        // 0.95.
        int percent = brightness * 100 / 255;
        return percent <= 20 ? 0.75f : percent <= 40 ? 0.8f : percent <= 60 ? 0.85f
                : percent <= 80 ? 0.95f : 1f;
    }

    /**
     * Tries the implicit action first, then a fixed activity class; if neither resolves, nothing
     * is started. NEW_TASK is set because the context passed in may not be an activity.
     */
    public static void launchPowerManager(Context context) {

        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction("com.daldato.powermanager.MAINACTIVITY");
        ResolveInfo rInfo = pm.resolveActivity(intent, PackageManager.GET_RESOLVED_FILTER);
        if (rInfo != null) {
            // The resolved intent is made explicit so that it starts the exact activity that
            // matched the action.
            intent.setClassName(rInfo.activityInfo.packageName, rInfo.activityInfo.name);
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            try {
                intent = new Intent();
                intent.setClassName("com.daldato.powermanager",
                        "com.daldato.powermanager.PowerMgrTabActivity");
                // The start happens only if the fixed class resolves, so a missing component never
                // throws ActivityNotFoundException here.
                if (pm.resolveActivity(intent, PackageManager.GET_RESOLVED_FILTER) != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (SecurityException ex) {
                // no permission to start PowerMgrTabActivity
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mGoButton) {

            // When the app is already installed, it is opened and this guide closes, since there
            // is nothing left to download.
            if (ApkInstaller.isInstalled(this, "com.daldato.powermanager")) {

                launchPowerManager(this);
                finish();

            } else {

                String path = mPackageInfo.getApkPath();

                // Status 6 with the APK still on disk skips a new download; if the file was
                // deleted, it downloads again.
                if (mStatus == 6 && new File(path).exists()) {

                    ApkInstallHelper.installApk(this, path);

                } else {

                    // Hands the current status to the downloader together with a listener bound to
                    // this activity.
                    FileDownloader.requestDownload(this, 3460300L, mStatus, new BatteryGuideDownloadListener(this));

                }
            }
        } else if (v == mCancelButton) {
            // Cancels the guided package's download and resets the bar. The cancel button stays
            // disabled until onDownloadStopped turns it on again.
            mDownloadManager.cancel(mPackageInfo);

            mDownloadProgressBar.setProgress(0);
            mCancelButton.setEnabled(false);
        }
    }

    @Override
    protected DownloadRecord createPackageInfo() {
        // Describes the power manager package for the download manager; pkgName must match the
        // package checked in onClick and launchPowerManager.
        DownloadRecord packageInfo = new DownloadRecord();
        packageInfo.key = "dxbattery";
        packageInfo.source = sourceTag;
        packageInfo.pkgName = "com.daldato.powermanager";
        packageInfo.label = getString(R.string.BatteryMainTain_battery_dxpowersave);
        packageInfo.downloadUrl = "https://links.example/power/download";
        packageInfo.iconUrl = "http://static.example/images/power-icon.png";

        return packageInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the base setup before registering the listeners, so no callback reaches this
        // activity before its base state exists.
        super.onCreate(savedInstanceState);

        registerReceiver(mBatteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        StateMonitor.getInstance(this).addListener(this);

        mEnergyEfficiency = 85 + (new Random()).nextInt(15);

        // mIsBaiduStoreEnabled is assigned only in initViews, so this report relies on initViews
        // having run during super.onCreate.
        if (!mIsBaiduStoreEnabled) {
            StatsReporter.getInstance(this).report("dd_bda_s", "com.baidu.appsearch", 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations from onCreate, so neither the receiver nor the monitor keeps a
        // reference to this finished activity.
        unregisterReceiver(mBatteryReceiver);
        StateMonitor.getInstance(this).removeListener(this);

        super.onDestroy();

    }

    /**
     * Record for the store package. startDownload prefers a record with the same key and package
     * that the download manager already holds.
     */
    protected final DownloadRecord buildAppStoreInfo() {
        DownloadRecord packageInfo = new DownloadRecord();
        packageInfo.key = "bstore";
        packageInfo.source = AppConstants.DOWNLOAD_SOURCE;
        packageInfo.pkgName = "com.baidu.appsearch";
        packageInfo.label = getString(R.string.external_apps_store_name);
        packageInfo.downloadUrl = "https://links.example/store/download";
        packageInfo.iconUrl = "http://links.example/store/icon";
        return packageInfo;
    }

    @Override
    protected void initViews() {

        setContentView(R.layout.battery_guide);
        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.main_avtivity_power_saving, this);

        mRemainingTimeView = (DxDigitalTimeDisplay) findViewById(R.id.battery_info_remaining_time_value);
        // Shows zero time until battery data fills it in.
        mRemainingTimeView.setHoursMinutes(0, 0);

        mGoButton = (Button) findViewById(R.id.bt_go_into);
        mGoButton.setOnClickListener(this);

        mDownloadProgressBar = (ProgressBar) findViewById(R.id.download_progress);
        // A maximum of 100 lets mProgress be used directly as a percentage.
        mDownloadProgressBar.setMax(100);

        mDownloadStatusView = (TextView) findViewById(R.id.tv_download_status);
        mCancelButton = (Button) findViewById(R.id.cancel_download);
        mCancelButton.setOnClickListener(this);

        mDownloadStoreCheckBox = (CheckBox) findViewById(R.id.download_app_store);
        // Checked once at view setup; installing the store later does not show or hide the
        // checkbox again.
        mIsBaiduStoreEnabled = ApkInstaller.isInstalled(this, "com.baidu.appsearch");
        if (mIsBaiduStoreEnabled) {
            mDownloadStoreCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateDownloadState() {
        // Status 1 or 2 shows the download layout; any other status goes back to the guide layout.
        mDownloadProgressBar.setProgress(mProgress);

        // 1 and 2: the download is waiting or running
        if (mStatus == 1
                || mStatus == 2) {
            showDownloadLayout(true);
        } else {
            showDownloadLayout(false);
        }
    }

    @Override
    protected void onDownloadStart() {
        showDownloadLayout(true);
    }

    @Override
    protected void onDownloadProgress() {
        mDownloadProgressBar.setProgress(mProgress);
    }

    @Override
    protected void onDownloadStopped() {
        showDownloadLayout(false);
        // Turns the cancel button back on after onClick or onDownloadComplete disabled it.
        mCancelButton.setEnabled(true);
    }

    @Override
    protected void onDownloadComplete() {
        mDownloadProgressBar.setProgress(100);
        mDownloadStatusView.setText(R.string.BatteryMainTain_install_dxsd);
        // Nothing is left to cancel once the file is complete.
        mCancelButton.setEnabled(false);
    }

    @Override
    public void startDownload() {
        // The base class starts the main download first; everything after this only deals with the
        // optional store download and statistics.
        super.startDownload();

        StatsReporter.getInstance(this).report("bgdc", "bgdd", 1);

        if (!mIsBaiduStoreEnabled && mDownloadStoreCheckBox.isChecked()) {
            // Records that the store download was requested before any install or enqueue is
            // tried.
            DownloadPreferences.setStoreDownloadRequested(this, true);

            String apkPath = ApkLocator.findApkPath(this,
                    "com.baidu.appsearch");
            // A store APK already on the device is installed only when root and auto-install are
            // both available; otherwise it is left alone. The return also skips the checkbox
            // reports at the end of this method.
            if (!TextUtils.isEmpty(apkPath)) {
                if (RootHelper.isRootAvailable() && InstallSettings.isAutoInstallEnabled(this)) {
                    RootHelper.installApk(apkPath);
                }

                StatsReporter.getInstance(this).report("dd_bda_pe", "com.baidu.appsearch", 1);
                return;
            } else {
                DownloadRecord storeRecord = buildAppStoreInfo();

                final BatteryGuideStoreDownloadCallback callback;
                // Reuses an existing record for the store, so a download already known to the
                // manager is not created twice.
                DownloadRecord existingRecord = mDownloadManager
                        .findRecord(storeRecord.key, storeRecord.pkgName);
                if (existingRecord != null) {
                    storeRecord = existingRecord;
                }

                callback = new BatteryGuideStoreDownloadCallback(this);

                String path = storeRecord.getApkPath();
                File file = new File(path);

                // The download is queued only when the APK file is absent. If it exists, only a
                // report is sent and no install is started on this path.
                if (!file.exists()) {
                    // The queued download is told to install automatically only when root is
                    // available and auto-install is enabled.
                    boolean autoInstall = RootHelper.isRootAvailable()
                            && InstallSettings.isAutoInstallEnabled(this);

                    DownloadDbManager.enqueue(mDownloadManager, storeRecord, callback, autoInstall);

                    StatsReporter.getInstance(this).report("dd_bda_pn", "com.baidu.appsearch",
                            1);
                } else {
                    StatsReporter.getInstance(this).report("dd_bda_pe", "com.baidu.appsearch",
                            1);
                }
            }
        }

        // Reports whether the checkbox was ticked. This runs only when the store is not installed
        // and no local store APK caused an early return.
        if (!mIsBaiduStoreEnabled) {
            if (mDownloadStoreCheckBox.isChecked()) {
                StatsReporter.getInstance(this).report("dd_bda_cs", "com.baidu.appsearch",
                        1);
            } else {
                StatsReporter.getInstance(this).report("dd_bda_cus", "com.baidu.appsearch",
                        1);
            }
        }

    }

    @Override
    protected void onInstallFinished(boolean prompt) {
        // A prompted install opens the new app and closes the guide; otherwise the guide layout is
        // shown again.
        if (prompt) {
            launchPowerManager(this);
            finish();
        } else {
            showDownloadLayout(false);
        }
    }

    /**
     * Keeps the two layouts mutually exclusive: exactly one of them is visible.
     */
    private void showDownloadLayout(boolean show) {
        if (show) {
            findViewById(R.id.layout_guide).setVisibility(View.GONE);
            findViewById(R.id.layout_download).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_guide).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_download).setVisibility(View.GONE);
        }
    }

    public static double estimateSaving(BatteryGuideActivity activity) {
        return activity.calculateSaving();
    }


    /**
     * Stores the value and returns it unchanged, so a caller can use the assignment as an
     * expression; setBatteryScale works the same way.
     */
    public static int setBatteryLevel(BatteryGuideActivity activity, int level) {
        activity.mBatteryLevel = level;
        return level;
    }

    public static int setBatteryScale(BatteryGuideActivity activity, int scale) {
        activity.mBatteryScale = scale;
        return scale;
    }

    public static DxDigitalTimeDisplay getRemainingTimeView(BatteryGuideActivity activity) {
        return activity.mRemainingTimeView;
    }


    @Override
    public void onStateChanged(StateEvent event) {
        // Only package events for the guided package with state 2 are acted on; all other events
        // are ignored.
        if (event instanceof PackageStateEvent) {
            PackageStateEvent pkgEvent = (PackageStateEvent) event;

            if (pkgEvent.packageName.equals(mPackageInfo.pkgName)) {
                // 2: the package has been installed
                if (event.state == 2) {
                    // runOnUiThread makes the task run on the main thread whatever thread
                    // delivered the event.
                    runOnUiThread(new BatteryGuideInstalledTask(this));
                }
            }
        }
    }

    public void setAppStoreVisibility(int visibility) {
        // Has no effect once the store is installed, so the checkbox hidden in initViews stays
        // hidden.
        if (!mIsBaiduStoreEnabled) {
            mDownloadStoreCheckBox.setVisibility(visibility);
        }
    }
}
