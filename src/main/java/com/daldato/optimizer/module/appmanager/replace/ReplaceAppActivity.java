/*
 * Shows a list of installed apps that can be replaced or uninstalled, filling it from a background
 * task that this activity starts and cancels. Package changes from the state monitor and callbacks
 * from the download engine are never applied on the spot; each one is posted as a coded message to
 * the handler, and handleMessage then updates dialogs, counters or the adapter. Two counters track
 * pending replacements and uninstalls, and each package lowers them at most once. Helper classes
 * read and write the private state through the static accessors at the end of the class.
 */
package com.daldato.optimizer.module.appmanager.replace;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.daldato.common.ui.view.PinnedHeaderListView;
import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXLoadingInside;
import com.daldato.optimizer.ui.DXPageBottomButton;

import dxoptimizer.AppInfo;
import dxoptimizer.StateMonitor;
import dxoptimizer.PackageChangeEvent;
import dxoptimizer.StateEvent;
import dxoptimizer.StateListener;
import dxoptimizer.AuthorityHandler;
import dxoptimizer.AuthorityCallback;
import dxoptimizer.BaseActivity;
import dxoptimizer.FileDownloader;
import dxoptimizer.DownloadTask;
import dxoptimizer.DownloadStateListener;
import dxoptimizer.InstallResultReceiver;
import dxoptimizer.AppActionThread;
import dxoptimizer.LoadAppsTask;
import dxoptimizer.ReplaceAppAdapter;
import dxoptimizer.ReplaceAppItem;
import dxoptimizer.LaunchTracker;
import dxoptimizer.DXProgressDialog;
import dxoptimizer.AppConstants;
import dxoptimizer.ApkInstaller;
import dxoptimizer.PrefsUtils;
import dxoptimizer.StatsReporter;
import dxoptimizer.TitleBarHelper;
import dxoptimizer.BackPressListener;
import dxoptimizer.DownloadRecord;
import dxoptimizer.PersistedDownloadRecord;
import dxoptimizer.DownloadDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Implements several listener interfaces so that one object can receive click, state-monitor,
 * handler, download and back-press callbacks.
 */
public class ReplaceAppActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, StateListener,
		AuthorityCallback, DownloadStateListener, BackPressListener {

	private StateMonitor stateMonitor;

	private PinnedHeaderListView listView;
	private ReplaceAppAdapter adapter;

	private View coverLayout;

	private View emptyPanel;
	private DXEmptyView emptyView;
	private DXPageBottomButton emptyButton;

	/**
	 * Items offered for replacement; handleInstallResult searches it on install events, and
	 * restoreTasks matches saved downloads against it.
	 */
	private List appItems = new ArrayList();
	/**
	 * Items offered for uninstall; handleInstallResult searches only this list on action 3 events.
	 */
	private List uninstallItems = new ArrayList();
	/**
	 * Package names already counted as removed; a second event for the same package does not lower
	 * uninstallCount again.
	 */
	private HashSet removedPackages = new HashSet();
	/**
	 * Package names already counted as replaced, so that each package lowers replaceCount only
	 * once.
	 */
	private HashSet replacedPackages = new HashSet();
	private int count = 0;
	/**
	 * Lowered by one for each newly replaced package; helpers set the starting value through
	 * setReplaceCount.
	 */
	private int replaceCount = 0;
	private int uninstallCount = 0;

	private LoadAppsTask loadTask;

	private DXProgressDialog progressDialog;

	private DXLoadingInside loadingView;

	private Resources resources;

	private DownloadDao taskStore;
	/**
	 * Maps a package name to its restored DownloadTask, so that a list item can find its running
	 * download.
	 */
	private HashMap taskMap = new HashMap();

	private String replaceText;
	private String uninstallText;
	private String pauseText;
	private String resumeText;
	private String cancelText;
	private String waitingText;

	private Drawable replaceIcon;
	private Drawable deleteIcon;
	private Drawable pauseIcon;
	private Drawable resumeIcon;
	private Drawable cancelIcon;

	private AuthorityHandler handler;

	/**
	 * Registered in onCreate for the two install actions and unregistered in onDestroy; the two
	 * calls must stay paired.
	 */
	private BroadcastReceiver installReceiver = new InstallResultReceiver(this);

	private HashSet packageSet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.appmanager_replaceapp_list);

		taskStore = DownloadDao.getInstance(getApplicationContext());
		resources = getResources();
		stateMonitor = StateMonitor.getInstance(this);
		// Paired with removeListener in onDestroy, so that the monitor holds no listener for a
		// destroyed activity.
		stateMonitor.addListener(this);
		handler = new AuthorityHandler(this);

		// Must run after resources is assigned on the line above, because initViews reads every
		// label and icon through that field.
		initViews();

		packageSet = new HashSet();

        progressDialog = new DXProgressDialog(this, R.string.appmanager_uninstalled_text);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.daldato.optimizer.channel.action.APK_INSTALL_BG_S");
		filter.addAction("com.daldato.optimizer.channel.action.APK_INSTALL_BG_F");
		registerReceiver(installReceiver, filter);

		LaunchTracker.trackLaunch(this, getIntent(), "am", "rninc");

		// The default of -1 means a missing extra never matches, so the stats are only reported
		// when the caller passed 0.
		if (getIntent().getIntExtra("extra.from", -1) == 0) {
			StatsReporter reporter = StatsReporter.getInstance(this);
			reporter.prepare();
			reporter.report("nf_ctg", "noff_c", 1);
			reporter.report("class", "act2", 1);
		}

		// The adapter stays null until loading finishes and setupAdapter runs, which is why
		// several methods check it before use.
		loadTask = new LoadAppsTask(this, null);
		loadTask.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Passing true lets the framework interrupt a load that is still running, so it does not
		// go on after the activity is destroyed.
		loadTask.cancel(true);

		if (adapter != null) {
			// Skipped while adapter is null, that is, when the activity is destroyed before
			// loading has produced an adapter.
			FileDownloader.syncListeners(taskStore, "appsreplace", adapter);
		}

		stateMonitor.removeListener(this);
		unregisterReceiver(installReceiver);
	}

	private void initViews() {
    	TitleBarHelper.setupTitleBar(this, R.id.titlebar, R.string.app_mgr_main_replace, this);

		loadingView = (DXLoadingInside) findViewById(R.id.loading);
		loadingView.setState(0);

		emptyPanel = findViewById(R.id.empty_panel);

		emptyView = (DXEmptyView) findViewById(R.id.empty_view);

		emptyButton = (DXPageBottomButton) findViewById(R.id.empty_button);
		emptyButton.setText(R.string.common_back);
		emptyButton.setOnClickListener(this);
		
		emptyView.setTips(R.string.appmanager_piracy_checker_no_apps);

		coverLayout = findViewById(R.id.cover_layout);

		listView = (PinnedHeaderListView) findViewById(R.id.app_name_listview);
		listView.setHeaderValidHeight(getResources().getDimensionPixelSize(
		        R.dimen.common_list_header_height));
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		replaceText = resources
				.getString(R.string.appmanager_uninstall_action_replace);
		uninstallText = resources
				.getString(R.string.appmanager_uninstall_action_uninstall);
		pauseText = resources.getString(R.string.download_action_pause);
		resumeText = resources.getString(R.string.download_action_resume);
		cancelText = resources.getString(R.string.common_cancel);
		waitingText = resources.getString(R.string.download_state_waiting);

		replaceIcon = resources.getDrawable(R.drawable.dx_action_replace);
		deleteIcon = resources.getDrawable(R.drawable.dx_action_delete);
		pauseIcon = resources.getDrawable(R.drawable.dx_action_pause);
		resumeIcon = resources.getDrawable(R.drawable.dx_action_resume);
		cancelIcon = resources.getDrawable(R.drawable.dx_action_cancel);
	}

	// Re-attaches saved downloads whose package is still in the app list.
	private void restoreTasks() {
		// Nested linear search: each saved record is compared with every item by package name. A
		// record whose package has left the list is not reattached here.
		List records = taskStore.getRecords("appsreplace");
		for (Iterator i = records.iterator(); i.hasNext();) {
			PersistedDownloadRecord record = (PersistedDownloadRecord) i.next();

			boolean found = false;
			for (Iterator j = appItems.iterator(); j.hasNext();) {
				ReplaceAppItem item = (ReplaceAppItem) j.next();
				if (item.packageName.equals(record.packageName)) {
					found = true;
					break;
				}
			}

			if (found) {
				DownloadTask task = new DownloadTask();
				task.group = "appsreplace";
				task.category = AppConstants.APP_CATEGORY;
				task.packageName = record.packageName;
				task.title = record.title;
				task.url = record.url;
				task.path = record.path;
				task.totalSize = record.totalSize;
				task.checksum = record.checksum;
				// The saved record keeps one url, so the same value fills both url and
				// originalUrl.
				task.originalUrl = record.url;
				// Progress and completion of the restored download come back to this activity's
				// download callbacks.
				task.setListener(this);

				taskMap.put(record.packageName, task);
				taskStore.addTask(task, task);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (adapter != null) {
			// The adapter may have been detached while the activity was paused, so its download
			// listeners are synced again.
			FileDownloader.syncListeners(taskStore, "appsreplace", adapter);
		}
	}

	@Override
    public void onClick(View view) {
		if (view == emptyButton) {
			finish();
		}
	}

	private void setupAdapter(int filterType) {
		// Each call builds a new adapter, so any earlier adapter and its state are dropped.
		adapter = new ReplaceAppAdapter(this, this, listView);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

    @Override
    public void onStateChanged(StateEvent state) {
        if (state instanceof PackageChangeEvent) {
            PackageChangeEvent result = (PackageChangeEvent) state;

            // The event is not handled here; it is handed to the handler and processed in
            // handleMessage under HANDLER_APP_INSTALLED.
            handler.obtainMessage(HANDLER_APP_INSTALLED, result).sendToTarget();
        }
    }

    private void handleInstallResult(PackageChangeEvent result) {
        String name = result.packageName;
        boolean needStateUpdate = false;
        // Action 3 is matched only against uninstallItems and action 2 only against appItems; any
        // other action leaves every counter unchanged and causes no refresh.
        if (result.action == 3) {
            int size = uninstallItems.size();
            for (int i = 0; i < size; i++) {
                ReplaceAppItem item = (ReplaceAppItem) uninstallItems.get(i);
                if (name.equals(item.packageName)) {
                    // A package removed again counts once.
                    if (removedPackages.add(name)) {
                        --uninstallCount;
                    }
                    needStateUpdate = true;
                    break;
                }
            }
        } else if (result.action == 2) {
            // Looked up once before the loop; its signature is compared with the matching item's
            // signature below.
            AppInfo info = StateMonitor.getInstance(this).getAppInfo(name);
            int size = appItems.size();
            for (int i = 0; i < size; i++) {
                ReplaceAppItem item = (ReplaceAppItem) appItems.get(i);
                if (item.packageName.equals(name)) {
                    // A package counts as replaced only when the installed signature equals the
                    // item's signature, and only once. A mismatch changes no counter, but the
                    // search still stops at that item.
                    if (item.signature.equals(info.getSignature(this))) {
                        // Example: with replaceCount 4, the first matching event for a package
                        // drops it to 3, and a repeated event finds the name already in the set
                        // and leaves it at 3.
                        if (replacedPackages.add(name)) {
                            --replaceCount;
                        }
                        needStateUpdate = true;
                    }

                    break;
                }
            }
        }

        // No refresh while finishing or before the adapter exists, and none when no counter or set
        // changed.
        if (!isFinishing() && adapter != null) {
            if (needStateUpdate) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Message codes that handleMessage switches on; each value must stay distinct. Codes 1 to 4
     * drive the uninstall progress dialog, 5 carries package events, and 6 to 9 only refresh the
     * list.
     */
    private static final int HANDLER_APP_INSTALLED = 5;

	private static final int HANDLER_UPDATE_DATA = 6;
    private static final int HANDLER_DOWNLOAD_PROGRESS = 7;
	private static final int HANDLER_UPDATE_PROGRESS = 8;
	private static final int HANDLER_UPDATE_STATUS = 9;
	private static final int HANDLER_UNINSTALLING = 1;
	private static final int HANDLER_PROGRESS_UPDATE = 2;
	private static final int HANDLER_UNINSTALL_FINISHED = 3;
	private static final int HANDLER_CANCELED = 4;

	@Override
    public void handleMessage(Message msg) {
		// Messages that arrive after finish() has been called are dropped, so no dialog or adapter
		// is touched while the activity is finishing.
		if (!isFinishing()) {
			switch (msg.what) {
			case HANDLER_UNINSTALL_FINISHED:
				progressDialog.dismiss();
				break;

			case HANDLER_UNINSTALLING:
				// arg1 and arg2 are formatted into the progress text; this code also shows the
				// dialog, while HANDLER_PROGRESS_UPDATE only changes the text.
				progressDialog.show();
				progressDialog.updateMessage(getString(
						R.string.appmanager_uninstalling_progress, msg.arg1,
						msg.arg2));
				break;

			case HANDLER_PROGRESS_UPDATE:
				progressDialog.updateMessage(getString(
						R.string.appmanager_uninstalling_progress, msg.arg1,
						msg.arg2));
				break;

			case HANDLER_CANCELED:
				progressDialog.dismiss();
				Toast.makeText(this, R.string.appmanager_uninstall_cancel,
						Toast.LENGTH_SHORT).show();
				break;

            case HANDLER_APP_INSTALLED:
                handleInstallResult((PackageChangeEvent) msg.obj);
                break;

			// These three codes and HANDLER_UPDATE_STATUS all just redraw the list; the arg and
			// obj values carried by these messages are not read.
			case HANDLER_UPDATE_DATA: // fall through
            case HANDLER_DOWNLOAD_PROGRESS: // fall through
			case HANDLER_UPDATE_PROGRESS:
				adapter.notifyDataSetChanged();
				break;

			case HANDLER_UPDATE_STATUS:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onComplete(DownloadRecord record, String path, boolean success,
			int reason, String hash20, int reportFlag) {
		// The path, success flag and hash are not used; the reason and record ride along in the
		// message, but handleMessage only refreshes the list.
		handler.obtainMessage(HANDLER_UPDATE_STATUS, reason, 0, record)
				.sendToTarget();
	}

	@Override
	public void onStatusChanged(DownloadRecord record, boolean add, int reason) {
		// Only additions cause a refresh; a status change with add false is ignored.
		if (add) {
			handler.obtainMessage(HANDLER_UPDATE_DATA, reason, 0, record)
					.sendToTarget();
		}
	}

	@Override
	public void onProgress(DownloadRecord record, String path,
			long downloadedBytes, long totalBytes, int reportFlag) {
		// Sends the same code as onComplete, so every progress tick causes a full list refresh.
		handler.obtainMessage(HANDLER_UPDATE_STATUS, reportFlag, 0, record)
				.sendToTarget();

	}

	@Override
	public void onProgressUpdate(DownloadRecord record, long downloadedBytes,
			long totalBytes, int status) {
		handler.obtainMessage(HANDLER_DOWNLOAD_PROGRESS, status, 0, record)
				.sendToTarget();
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// Long press does the same thing as a tap, and returning true marks the event as consumed
		// so no further long-click handling runs.
		onItemClick(parent, view, position, id);

		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		adapter.onItemClicked(view, position);
	}

	@Override
	public void onTitleBackClick() {
		finish();
	}

	private void startTask(DownloadTask task) {
		// Starts the download through the shared store, with this task given as both the task and
		// its second argument.
		ApkInstaller.startDownload(taskStore, task, task, true);
	}

	private boolean readFlag(String key) {
		// A key that has never been stored reads as false.
		return PrefsUtils.getBoolean(this, key, false);
	}

	private void startWorker(ReplaceAppItem item) {
		// Each call starts a new thread for the item; nothing here limits how many run at once.
		new AppActionThread(this, item).start();
	}

	/**
	 * Static accessors give the helper classes access to this activity's private state.
	 */
	public static List getAppItemsOf(ReplaceAppActivity activity) {
		return activity.appItems;
	}

	public static List getUninstallItemsOf(ReplaceAppActivity activity) {
		return activity.uninstallItems;
	}

	public static HashSet getRemovedPackagesOf(ReplaceAppActivity activity) {
		return activity.removedPackages;
	}

	public static HashSet getReplacedPackagesOf(ReplaceAppActivity activity) {
		return activity.replacedPackages;
	}

	public static int getReplaceCountOf(ReplaceAppActivity activity) {
		return activity.replaceCount;
	}

	public static int setReplaceCount(ReplaceAppActivity activity, int count) {
		// Returns the value just stored, so a caller can assign and use the new count in one
		// expression.
		activity.replaceCount = count;
		return count;
	}

	public static int getUninstallCountOf(ReplaceAppActivity activity) {
		return activity.uninstallCount;
	}

	public static int setUninstallCount(ReplaceAppActivity activity, int count) {
		activity.uninstallCount = count;
		return count;
	}

	public static HashMap getTaskMapOf(ReplaceAppActivity activity) {
		return activity.taskMap;
	}

	public static AuthorityHandler getHandlerOf(ReplaceAppActivity activity) {
		return activity.handler;
	}

	public static ReplaceAppAdapter getAdapterOf(ReplaceAppActivity activity) {
		return activity.adapter;
	}

	public static void setupAdapterOf(ReplaceAppActivity activity) {
		// Always passes 0.
		activity.setupAdapter(0);
	}

	public static void restoreTasksOf(ReplaceAppActivity activity) {
		activity.restoreTasks();
	}

	public static void startTaskOf(ReplaceAppActivity activity, DownloadTask task) {
		activity.startTask(task);
	}

	public static void startWorkerOf(ReplaceAppActivity activity, ReplaceAppItem item) {
		activity.startWorker(item);
	}
}
