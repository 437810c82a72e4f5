/*
 * Detail screen for one app flagged as a payment-security danger, named by the "extra.pkg" extra,
 * offering ignore, uninstall and replace-with-official actions. onCreate finishes early when the
 * package name is empty, and loadAppInfo finishes when the app or its icon can't be loaded.
 * Otherwise loadAppInfo restores any saved "paysecurity" download for the package, and onCreate
 * schedules the fake-stamp animation 500 ms later. Button actions run through dialogs and
 * runnables built with this activity. An uninstall event for this package from StateMonitor closes
 * the screen, first queuing the official-app download when popupPending is set. The download
 * listener callbacks do nothing.
 */
package com.daldato.optimizer.module.paysecurity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.OptimizerApp;
import com.daldato.optimizer.channel.R;

import dxoptimizer.AppConstants;
import dxoptimizer.ApkInfo;
import dxoptimizer.ApkInfoFinder;
import dxoptimizer.ApkInstaller;
import dxoptimizer.AppInfo;
import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.ChannelAppManager;
import dxoptimizer.CustomDialog;
import dxoptimizer.DangerAppDb;
import dxoptimizer.DownloadDao;
import dxoptimizer.DownloadDbManager;
import dxoptimizer.DownloadListener;
import dxoptimizer.DownloadOfficialAppRunnable;
import dxoptimizer.DownloadRecord;
import dxoptimizer.DownloadTask;
import dxoptimizer.IgnoreConfirmListener;
import dxoptimizer.NetworkState;
import dxoptimizer.NotificationBuilder;
import dxoptimizer.PersistedDownloadRecord;
import dxoptimizer.ProgressDialog;
import dxoptimizer.RefreshRunnable;
import dxoptimizer.ReplaceConfirmListener;
import dxoptimizer.ShowAnimRunnable;
import dxoptimizer.StateEvent;
import dxoptimizer.StateListener;
import dxoptimizer.StateMonitor;
import dxoptimizer.StatsReporter;
import dxoptimizer.TaskExecutor;
import dxoptimizer.TitleBarHelper;
import dxoptimizer.UninstallEvent;
import dxoptimizer.UninstallFakeAppRunnable;

import java.io.File;
import java.util.Iterator;

public class DangerDetailActivity extends BaseActivity implements
View.OnClickListener, StateListener, DownloadListener, BackPressListener {

	private ImageView iconView;
	private ImageView fakeStampView;
	private TextView nameView;
	private TextView noticeView;

	private Button leftButton;
	private Button midButton;
	private Button rightButton;

	private AppInfo appInfo;
	private View leftDivider;
	private View rightDivider;

	private String pkgName;

	private Animation fakeLogoAnim;

	/**
	 * Null until loadCachedTask restores a saved record or startDownload creates a new task, which
	 * replaces any earlier one.
	 */
	private DownloadTask downloadTask = null;
	protected DownloadDao cacheManager;
	protected int requestCode = -1;

	private boolean fromNotification = false;
	/**
	 * When set, an uninstall event for this package also runs DownloadOfficialAppRunnable before the
	 * screen closes.
	 */
	private boolean popupPending = false;
	private ProgressDialog progressDialog;

	/**
	 * The static accessors below give other classes access to private fields and methods; each
	 * setter returns the value it stores.
	 */
	public static ProgressDialog getProgressDialogOf(DangerDetailActivity activity) {
		return activity.progressDialog;
	}

	public static ProgressDialog setProgressDialog(DangerDetailActivity activity, ProgressDialog dialog) {
		activity.progressDialog = dialog;
		return dialog;
	}

	public static boolean refreshAppStateOf(DangerDetailActivity activity, String pkg) {
		return activity.refreshAppState(pkg);
	}

	public static boolean setPopupPending(DangerDetailActivity activity, boolean pending) {
		activity.popupPending = pending;
		return pending;
	}

	public static String getPkgNameOf(DangerDetailActivity activity) {
		return activity.pkgName;
	}

	public static Button getMidButtonOf(DangerDetailActivity activity) {
		return activity.midButton;
	}

	public static Button getLeftButtonOf(DangerDetailActivity activity) {
		return activity.leftButton;
	}

	public static Button getRightButtonOf(DangerDetailActivity activity) {
		return activity.rightButton;
	}

	public static void showIgnoredStateOf(DangerDetailActivity activity) {
		activity.showIgnoredState();
	}

	public static void startDownloadOf(DangerDetailActivity activity) {
		activity.startDownload();
	}

	public static ImageView getFakeStampViewOf(DangerDetailActivity activity) {
		return activity.fakeStampView;
	}

	public static Animation getFakeLogoAnimOf(DangerDetailActivity activity) {
		return activity.fakeLogoAnim;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.paysecurity_danger_detail);

		// Registered before the empty-package check, but onDestroy still runs after that early
		// finish and unregisters, so the two calls stay paired.
		StateMonitor.getInstance(this).registerListener(this);

		pkgName = getIntent().getStringExtra("extra.pkg");

		cacheManager = DownloadDbManager.getInstance(this.getApplicationContext());

		fromNotification = getIntent().getBooleanExtra(
				"extra.from_notification", false);

		// Reported before the package check, so a notification launch with no package is still
		// counted.
		if (fromNotification) {
			StatsReporter.getInstance(this).reportEvent("ps", "fanc", 1);
			StatsReporter.getInstance(this).flush();
			StatsReporter.getInstance(this).reportEvent("class", "act2", 1);
		}

		// The return matters because finish doesn't stop this method; without it initViews and
		// loadAppInfo would run with no package.
		if (TextUtils.isEmpty(pkgName)) {
			finish();
			return;
		}

		initViews();

		loadAppInfo();

		scheduleAnimation();
	}

	private void initViews() {
		TitleBarHelper.initTitleBar(this, R.id.titlebar,
				R.string.detail_paysecurity_header_text, this);

		iconView = (ImageView) findViewById(R.id.icon);

		nameView = (TextView) findViewById(R.id.app_name);

		noticeView = (TextView) findViewById(R.id.danger_notice);

		leftButton = (Button) findViewById(R.id.left_btn);

		midButton = (Button) findViewById(R.id.mid_btn);

		rightButton = (Button) findViewById(R.id.right_btn);

		fakeStampView = (ImageView) findViewById(R.id.fake_stamp);

		noticeView.setText(R.string.detail_paysecurity_notice);

		midButton.setText(R.string.detail_paysecurity_uninstall);

		leftDivider = findViewById(R.id.left_divider);
		leftDivider.setVisibility(View.VISIBLE);

		rightDivider = findViewById(R.id.right_divider);
		rightDivider.setVisibility(View.VISIBLE);

		// Ignored apps get the disabled layout, and mid and right never receive click listeners.
		if (DangerAppDb.getInstance(this).isIgnored(pkgName)) {
			showIgnoredState();
		} else {
			leftButton.setText(R.string.detail_paysecurity_ignore);

			leftButton.setOnClickListener(this);

			midButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);
		}

		rightButton.setText(R.string.detail_paysecurity_change_official);

		// The replace button starts hidden in both states; only its click listener depends on the
		// ignored check.
		rightButton.setVisibility(View.GONE);

		progressDialog = new ProgressDialog(DangerDetailActivity.this);
		progressDialog.setMessage(getString(R.string.app_uninstalling));
		progressDialog.setCancelable(false);

	}

	private void loadAppInfo() {
		appInfo = StateMonitor.getInstance(this).getAppInfo(pkgName);

		if (appInfo == null) {
			finish();
			return;
		}

		Drawable icon = appInfo.getIcon();
		if (icon == null) {
			finish();
			return;
		}

		iconView.setImageDrawable(icon);
		nameView.setText(appInfo.getLabel());

		// Reached only when the app and its icon were found.
		loadCachedTask();

		fakeLogoAnim = AnimationUtils.loadAnimation(this,
				R.anim.paysecurity_app_show_fake_logo);

		NotificationBuilder.cancel(this, 52);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The progress dialog is dismissed here if it is still showing when the activity is
		// destroyed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		StateMonitor.getInstance(this).unregisterListener(this);
	}

	private void loadCachedTask() {
		// The restored task keeps the saved status and downloaded size, which lets startDownload
		// reuse a finished file.
		PersistedDownloadRecord record = cacheManager.findRecord("paysecurity", pkgName);
		if (record != null) {
			DownloadTask task = new DownloadTask();

			task.category = "paysecurity";
			task.taskType = AppConstants.DOWNLOAD_TYPE_APP;
			task.packageName = record.packageName;
			task.title = record.title;
			task.fileSize = record.fileSize;
			task.downloadUrl = record.downloadUrl;

			task.status = record.status;
			task.downloadedSize = record.downloadedSize;
			task.totalSize = record.fileSize;

			task.setListener(this);
			downloadTask = task;

			cacheManager.bindTask(downloadTask, downloadTask);
		}
	}

	private void scheduleAnimation() {
		// The Handler is created on the UI thread in onCreate, so ShowAnimRunnable runs there
		// after 500 ms.
		new Handler().postDelayed(new ShowAnimRunnable(DangerDetailActivity.this), 500);
	}

	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			showIgnoreDialog();
		} else if (v.getId() == rightButton.getId()) {
			showReplaceDialog();
			// Reported when the dialog opens, whichever button is chosen.
			StatsReporter.getInstance(this).reportEvent("ps", "farcl", 1);
		} else if (v == midButton) {
			// Each click starts a new thread, so repeated clicks run UninstallFakeAppRunnable more than
			// once.
			new Thread(new UninstallFakeAppRunnable(this)).start();
		}
	}

	private void showReplaceDialog() {
		CustomDialog dlg = new CustomDialog(this);
		dlg.setTitle(R.string.common_dialog_title_tip);
		dlg.setMessage(getString(R.string.popup_paysecurity_fakebank_replace_summary));
		dlg.setCancelable(true);

		dlg.setPositiveButton(R.string.common_ok,
				new ReplaceConfirmListener(DangerDetailActivity.this));
		dlg.setNegativeButton(R.string.common_cancel, null);
		dlg.setCancelable(true);
		dlg.show();
	}

	/**
	 * The channel list is checked first; ApkInfoFinder is asked only when the device is online and
	 * the channel result is null or has no URL. For example, an offline device with no channel
	 * match returns null.
	 */
	private ApkInfo findReplacement(AppInfo app) {
		ApkInfo replacement = findOfficialApp(OptimizerApp.getAppContext());
		if (NetworkState.isConnected(OptimizerApp.getAppContext())) {
			if (replacement == null || TextUtils.isEmpty(replacement.downloadUrl)) {
				replacement = new ApkInfoFinder(OptimizerApp.getAppContext()).find(app);
			}
		}

		return replacement;
	}

	private void showIgnoreDialog() {
		CustomDialog dlg = new CustomDialog(this);
		dlg.setTitle(R.string.common_dialog_title_tip);
		dlg.setMessage(getString(R.string.paysecurity_ignore_msg, appInfo.getLabel()));

		dlg.setPositiveButton(R.string.common_ok,
				new IgnoreConfirmListener(DangerDetailActivity.this));
		dlg.setNegativeButton(R.string.common_cancel, null);
		dlg.setCancelable(true);
		dlg.show();
	}

	private void startDownload() {
		// Status 6: an already downloaded file is reused
		if (downloadTask != null
				&& downloadTask.status == 6
				&& new File(downloadTask.getFilePath()).exists()) {
			downloadApk(downloadTask);
		} else {
			// Reached when there is no task, its status isn't 6, or its file is gone.
			ApkInfo replacement = findReplacement(appInfo);
			// Without a usable URL only a failure toast appears, and downloadTask keeps its
			// previous value.
			if (replacement != null && !TextUtils.isEmpty(replacement.downloadUrl)) {
				DownloadTask task = new DownloadTask();

				task.category = "paysecurity";
				task.taskType = AppConstants.DOWNLOAD_TYPE_APP;
				task.packageName = replacement.packageName;
				// The title is the flagged app's label, while the package, size and URLs come from
				// the replacement.
				task.title = appInfo.getLabel();
				task.fileSize = replacement.fileSize;
				task.downloadUrl = replacement.downloadUrl;
				task.iconUrl = replacement.iconUrl;
				task.setListener(this);

				this.downloadTask = task;

				OptimizerApp.showToast(R.string.paysecurity_begin_download, Toast.LENGTH_LONG);

				downloadApk(task);
			} else {
				OptimizerApp.showToast(R.string.replace_download_failed, Toast.LENGTH_LONG);
			}
		}
	}

	private void downloadApk(DownloadTask task) {
		DownloadDbManager.startDownload(cacheManager, task, task, true);
	}

	private boolean refreshAppState(String pkg) {
		// The refresh is posted to the UI thread whether or not the uninstall call succeeded.
		boolean result = ApkInstaller.uninstall(this, pkg, false);
		runOnUiThread(new RefreshRunnable(DangerDetailActivity.this));
		return result;
	}

	private ApkInfo findOfficialApp(Context context) {
		Iterator iterator = ChannelAppManager.getInstance(context).getApps().iterator();
		while (iterator.hasNext()) {
			ApkInfo i = (ApkInfo) iterator.next();
			// A match needs a non-system flagged app, a non-null entry that isn't the optimizer's
			// own channel package, and the same package name as the flagged app; for a system app
			// the result is always null.
			if ((appInfo != null && !appInfo.isSystemApp())
					&& i != null
					&& !"com.daldato.optimizer.channel".equals(i.packageName)
					&& i.packageName.equals(pkgName)) {
				return i;
			}
		}

		return null;
	}

	@Override
	public void onTitleBack() {
		if (fromNotification) {
			Intent intent = new Intent();
			intent.setClass(this, PaySecurityActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		finish();
	}

	@Override
	public void onBackPressed() {
		onTitleBack();
	}

	/**
	 * The download listener callbacks are empty; progress isn't shown on this screen.
	 */
	@Override
	public void onDownloadFinished(DownloadRecord record, String filePath, boolean finished,
			int httpCode, String id, int status) {
	}

	@Override
	public void onDownloadStarted(DownloadRecord record, boolean started,
			int status) {
	}

	@Override
	public void onItemProgress(DownloadRecord record, String id,
			long current, long max, int status) {
	}

	@Override
	public void onDownloadProgress(DownloadRecord record,
			long current, long max, int status) {
	}

	@Override
	public void onStateChanged(StateEvent event) {
		int eventType = event.type;

		// Only type 3 events are handled, cast to UninstallEvent; uninstalls of other packages and
		// all other event types are ignored.
		if (eventType == 3) {
			UninstallEvent e = (UninstallEvent) event;

			if (pkgName.equals(e.packageName)) {
				OptimizerApp.showToast(R.string.unofficial_app_has_uninstall, Toast.LENGTH_SHORT);
				if (popupPending) {
					// The download runnable is handed to TaskExecutor before finish is called.
					TaskExecutor.getInstance().execute(new DownloadOfficialAppRunnable(this));
				}
				finish();
			}
		}
	}

	/**
	 * Called during initViews for already-ignored apps and through showIgnoredStateOf; it leaves
	 * only a disabled left button and hides both dividers.
	 */
	private void showIgnoredState() {
		leftButton.setText(R.string.detail_paysecurity_ignored);

		leftButton.setOnClickListener(null);

		leftButton.setEnabled(false);

		midButton.setVisibility(View.GONE);

		rightButton.setVisibility(View.GONE);

		leftDivider.setVisibility(View.GONE);

		rightDivider.setVisibility(View.GONE);
	}
}
