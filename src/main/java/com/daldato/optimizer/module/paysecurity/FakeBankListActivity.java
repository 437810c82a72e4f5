/*
 * Lists the risky apps from RiskAppManager.getApps(2) that StateMonitor has AppInfo for, and
 * restores saved "paysecurity" download records for those packages by re-adding them to the
 * download DAO. initList must fill bankItems before loadPaySecurityItems runs, because that method
 * keeps only records whose package is a key of the map. The adapter is given the finished map.
 * Tapping an item opens DangerDetailActivity. Static accessors expose the activity's private
 * fields and uninstall or check helpers to code outside the class. App-state events of type 3 show
 * their message and, once pendingDanger has been set, schedule one DangerPromptRunnable on the
 * TaskExecutor.
 */
package com.daldato.optimizer.module.paysecurity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.OptimizerApp;
import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.ui.DXLoadingInside;

import dxoptimizer.AppInfo;
import dxoptimizer.StateMonitor;
import dxoptimizer.AppStateEvent;
import dxoptimizer.StateEvent;
import dxoptimizer.StateListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.DownloadDbManager;
import dxoptimizer.DownloadTask;
import dxoptimizer.DownloadListener;
import dxoptimizer.AppItem;
import dxoptimizer.MessageRunnable;
import dxoptimizer.DismissProgressRunnable;
import dxoptimizer.CheckTask;
import dxoptimizer.DangerPromptRunnable;
import dxoptimizer.FakeBankListAdapter;
import dxoptimizer.RiskAppManager;
import dxoptimizer.RiskApp;
import dxoptimizer.TaskExecutor;
import dxoptimizer.ProgressDialog;
import dxoptimizer.AppConstants;
import dxoptimizer.NotificationBuilder;
import dxoptimizer.ApkInstaller;
import dxoptimizer.StatsReporter;
import dxoptimizer.TitleBarHelper;
import dxoptimizer.BackPressListener;
import dxoptimizer.DownloadRecord;
import dxoptimizer.PersistedDownloadRecord;
import dxoptimizer.DownloadDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FakeBankListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, StateListener, DownloadListener, BackPressListener {
    protected int selectedIndex = -1;
    private TextView titleView;
    private ListView listView;
    private FakeBankListAdapter adapter;
    /**
     * Maps package name to AppItem; it is filled in loadAppItems and handed to the adapter as is,
     * so code reaching it through getItems sees the same map the list shows.
     */
    private Map bankItems = new ConcurrentHashMap();
    /**
     * Maps package name to the DownloadTask rebuilt from a saved record in loadPaySecurityItems.
     */
    private HashMap infoMap = new HashMap();

    private boolean fromNotification = false;
    private boolean resumed = false;
    /**
     * Set only from outside through setPendingDanger, and consumed by the next type 3 state event
     * that arrives while resumed is true.
     */
    private boolean pendingDanger = false;
    protected DownloadDao manager;
    /**
     * Maps package name to the AppInfo found for each listed app; kept beside bankItems and
     * exposed through getPackageInfos.
     */
    private Map packageInfos = new HashMap();
    private DXLoadingInside loadingView;

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.saveflow_detail);
        StateMonitor.getInstance(this).addListener(this);
        // Set here as well as in onResume, and not cleared on pause: the removal that the danger
        // prompt in onStateChanged answers arrives while the system uninstaller is on top.
        resumed = true;
        // When the screen is opened from the notification, back navigation changes and the stats
        // counts below are added.
        fromNotification = getIntent().getBooleanExtra("extra.from_notification", false);
    
        initViews();
        initList();
        
        if (fromNotification) {
            // The first counter is flushed at once; the second is only incremented here and waits
            // for a later flush.
            StatsReporter.getInstance(this).increment("ps", "fanc", 1);
            StatsReporter.getInstance(this).flush();
            StatsReporter.getInstance(this).increment("class", "act2", 1);
        }
    }

    private void initViews() {
        // The activity is passed as the BackPressListener, so the title bar's back control goes
        // through onBackPress just like the hardware back key.
        TitleBarHelper
                .setupTitleBar(this, R.id.titlebar, R.drawable.titlebar_logo_back, getString(R.string.fake_paysecurity_header_text), this);
        loadingView = (DXLoadingInside)findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        listView = (ListView)findViewById(R.id.list);
        titleView = (TextView)findViewById(R.id.saveflow_detail_title);
        titleView.setVisibility(View.GONE);
        
        // Because the dialog is not cancelable, it stays up until code dismisses it; doUninstall
        // posts a DismissProgressRunnable after each uninstall attempt.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessageText(getString(R.string.app_uninstalling));
        progressDialog.setCancelable(false);
    }

    private void initList() {
        // The DAO must be set before loadPaySecurityItems reads records and re-adds tasks through
        // it.
        manager = DownloadDbManager.getDao(getApplicationContext());
        listView.setOnItemClickListener(this);
        // Order matters: loadPaySecurityItems filters by the keys loadAppItems puts into
        // bankItems, and the adapter receives the map only after both have run.
        loadAppItems();
        loadPaySecurityItems();
        adapter = new FakeBankListAdapter(this, this);
        FakeBankListAdapter.setItems(adapter, bankItems);
        listView.setAdapter(adapter);

        NotificationBuilder.cancel(this, 52);
    }

    private void loadPaySecurityItems() {
        // A null list restores nothing, and records whose package is not in bankItems are skipped.
        List<PersistedDownloadRecord> recordList = manager.getRecords("paysecurity");
        if (recordList != null) {
            for (PersistedDownloadRecord record : recordList) {
                if (bankItems.containsKey(record.pkgName)) {
                    DownloadTask info = new DownloadTask();
                    info.category = "paysecurity";
                    info.type = AppConstants.TYPE_PAYSECURITY;
                    info.pkgName = record.pkgName;
                    info.title = record.title;
                    info.url = record.url;
                    info.filePath = record.filePath;
                    info.totalBytes = record.totalBytes;
                    info.currentBytes = record.currentBytes;
                    // originalUrl gets the same saved url as url, since the record holds only one.
                    info.originalUrl = record.url;
                    // The activity becomes the listener before the task is handed to the DAO, so
                    // events for restored tasks reach this class's DownloadListener methods.
                    info.setListener(this);
                    infoMap.put(record.pkgName, info);
                    manager.addTask(info, info);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws every row each time the screen comes back to the front.
        adapter.notifyDataSetChanged();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadAppItems() {
        // Entries for which StateMonitor has no AppInfo are dropped; a null list leaves bankItems
        // empty.
        List<RiskApp> fakeApps = RiskAppManager.getInstance(this).getApps(2);
        if (fakeApps != null) {
            StateMonitor sm = StateMonitor.getInstance(this);
            for (RiskApp item : fakeApps) {
                AppItem appItem = new AppItem();
                AppInfo appInfo = sm.getAppInfo(item.pkgName);
                if (appInfo != null) {
                    appItem.pkgName = item.pkgName;
                    appItem.icon = appInfo.getIcon();
                    appItem.label = appInfo.getLabel();
                    bankItems.put(appItem.pkgName, appItem);
                    packageInfos.put(appItem.pkgName, appInfo);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in onCreate, so state events stop reaching a destroyed
        // activity.
        StateMonitor.getInstance(this).removeListener(this);
        super.onDestroy();
    }

    private void showMessage(final String message) {
        // Null or empty messages are dropped; runOnUiThread runs the others at once on the UI
        // thread and posts them from any other thread.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        runOnUiThread(new MessageRunnable(this, message));
    }

    @Override
    public void onBackPress() {
        if (fromNotification) {
            // When the screen came from the notification, PaySecurityActivity is started with
            // CLEAR_TOP so back lands on it; in both cases this screen finishes.
            Intent intent = new Intent();
            intent.setClass(this, PaySecurityActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
    	onBackPress();
    }

    private boolean doUninstall(String pkg) {
        // The progress dialog is dismissed whatever the outcome; the toast appears only when the
        // uninstall call returns true, and that value goes back to the caller.
        boolean result = ApkInstaller.uninstall(this, pkg, false);
        runOnUiThread(new DismissProgressRunnable(this));
        if (result) {
            OptimizerApp.showToast(R.string.unofficial_app_has_uninstall,
                    Toast.LENGTH_SHORT);
        }
        return result;
    }

    private void startCheckTask(AppItem appItem, View view) {
        CheckTask task = new CheckTask(this, appItem, view);
        task.start();
    }

    @Override
    public void onTaskProgress(DownloadRecord task, String id, long completedSize,
            long totalSize, int status) {

    }

    @Override
    public void onProgress(DownloadRecord task, long completedSize, long totalSize,
            int status) {
    }

    @Override
    public void onFinished(DownloadRecord task, boolean success, int taskStatus) {
    }

    @Override
    public void onTaskResult(DownloadRecord task, String id, boolean connected, int httpCode,
            String filePath, int status) {
    }

    @Override
    public void onStateChanged(StateEvent event) {
    	
        if (event == null) {
            return;
        }
        // Every non-null event is cast to AppStateEvent before its type is checked.
        AppStateEvent appEvent = (AppStateEvent) event;
        switch (event.type) {
        case 3:
            showMessage(appEvent.message);
            // The prompt runs once the screen has been shown. The flag is cleared right after
            // scheduling, so each setPendingDanger(true) yields at most one prompt.
            if (pendingDanger && resumed) {
                TaskExecutor.getInstance().execute(new DangerPromptRunnable(this, appEvent));
                pendingDanger = false;
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows whose package is being uninstalled, or that RiskAppManager reports as dangerous, do
        // not open the detail screen; the others pass their package name in "extra.pkg".
        AppItem appItem = adapter.getAppItem(position);
        boolean dangerous = RiskAppManager.getInstance(this).isDangerous(appItem.pkgName);
        if (adapter.isUninstalling(appItem.pkgName) || dangerous) {
            return;
        }
        Intent i = new Intent(this, DangerDetailActivity.class);
        i.putExtra("extra.pkg", appItem.pkgName);
        launchActivity(i);
    }

    /**
     * Static accessors give code outside this class reach to the activity's private state and
     * helpers; each one takes the activity as its first argument.
     */
    public static FakeBankListAdapter getAdapter(FakeBankListActivity activity) {
        return activity.adapter;
    }

    /**
     * Replaces the dialog built in initViews; getProgressDialog returns the new one afterwards.
     */
    public static ProgressDialog setProgressDialog(FakeBankListActivity activity, ProgressDialog progressDialog) {
        activity.progressDialog = progressDialog;
        return progressDialog;
    }

    public static void startCheckTask(FakeBankListActivity activity, AppItem appItem, View view) {
        activity.startCheckTask(appItem, view);
    }

    public static boolean uninstallPackage(FakeBankListActivity activity, String pkg) {
        return activity.doUninstall(pkg);
    }

    /**
     * Returns the value it stores, so a caller can set the flag inside an expression.
     */
    public static boolean setPendingDanger(FakeBankListActivity activity, boolean pendingDanger) {
        activity.pendingDanger = pendingDanger;
        return pendingDanger;
    }

    public static Map getItems(FakeBankListActivity activity) {
        return activity.bankItems;
    }

    public static ProgressDialog getProgressDialog(FakeBankListActivity activity) {
        return activity.progressDialog;
    }

    public static Map getPackageInfos(FakeBankListActivity activity) {
        return activity.packageInfos;
    }
}
