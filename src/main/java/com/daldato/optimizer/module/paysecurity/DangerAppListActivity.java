/*
 * Lists the installed apps that DangerAppDb holds in state 1 and opens a risk detail screen when
 * one is tapped. onCreate registers with StateMonitor, builds the views, then fills itemList and
 * appItems (keyed by package name) before creating the adapter. Static accessors give other
 * classes access to those collections, the filter and the handler. StateMonitor events are handed
 * to the UI thread through UninstallStateRunnable. Handler messages 1 and 2 show and hide the
 * uninstall progress dialog, and onDestroy unregisters the listener.
 */
package com.daldato.optimizer.module.paysecurity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.antivirus.activity.AVRiskDetailActivity;
import com.daldato.optimizer.ui.DXLoadingInside;

import dxoptimizer.AppInfo;
import dxoptimizer.AuthorityCallback;
import dxoptimizer.AuthorityHandler;
import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.DangerAppAdapter;
import dxoptimizer.DangerAppDb;
import dxoptimizer.DangerAppItem;
import dxoptimizer.DangerAppRecord;
import dxoptimizer.NetworkUtils;
import dxoptimizer.ProgressDialog;
import dxoptimizer.RiskInfo;
import dxoptimizer.RiskAppManager;
import dxoptimizer.RiskManager;
import dxoptimizer.StateEvent;
import dxoptimizer.StateListener;
import dxoptimizer.StateMonitor;
import dxoptimizer.TitleBarHelper;
import dxoptimizer.UninstallStateRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DangerAppListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, StateListener, AuthorityCallback, BackPressListener {

    private DangerAppAdapter listAdapter;

    private ListView listView;

    private DXLoadingInside loadingView;

    private TextView titleView;

    /**
     * Built around this activity; handleMessage below is the AuthorityCallback method and reacts
     * to what values 1 and 2.
     */
    private Handler handler = new AuthorityHandler(this);

    public static ArrayList getItemListOf(DangerAppListActivity activity) {
        return activity.itemList;
    }

    public static void filterAppsOf(DangerAppListActivity activity, String filter) {
        activity.filterApps(filter);
    }

    public static Map getAppItemsOf(DangerAppListActivity activity) {
        return activity.appItems;
    }

    public static Handler getHandlerOf(DangerAppListActivity activity) {
        return activity.handler;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 1 shows the uninstall dialog, 2 dismisses it when it is showing, and any other value is
        // ignored.
        case 1:
            progressDialog.show();
            break;
        case 2:
            if (progressDialog.isShowing() && progressDialog != null)
                progressDialog.dismiss();
            break;
        default:
            break;
        }
    }

    /**
     * Raw list holding the DangerAppItem objects built in loadAppItems, in record order.
     */
    private ArrayList itemList = new ArrayList();

    /**
     * Keyed by package name; a second record for the same package replaces the map entry but still
     * adds another list entry.
     */
    private Map appItems = new ConcurrentHashMap<String, DangerAppItem>();

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.saveflow_detail);

        StateMonitor.getInstance(this).registerListener(this);

        initViews();

        // Must follow initViews, because it needs listView to be assigned.
        bindList();
    }

    private void initViews() {
        TitleBarHelper.initTitleBarWithTitle(this, R.id.titlebar, getString(R.string.virus_paysecurity_header_text),
                this);

        loadingView = (DXLoadingInside) findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.list);

        titleView = (TextView) findViewById(R.id.saveflow_detail_title);
        titleView.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(DangerAppListActivity.this);
        progressDialog.setMessage(getString(R.string.app_uninstalling));
        progressDialog.setCancelable(false);
    }

    private void bindList() {
        listView.setOnItemClickListener(this);

        // The items are loaded before the adapter is constructed, so the adapter is created
        // against an already-filled list.
        loadAppItems(this, itemList);

        listAdapter = new DangerAppAdapter(this, this);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the rows on every resume, including the return from the risk detail screen.
        listAdapter.notifyDataSetChanged();
    }

    private void loadAppItems(Context context, List itemList) {
        // Stores the installed payment malware as danger records first.
        RiskAppManager.getInstance(this).getApps(1);
        List<DangerAppRecord> records = DangerAppDb.getInstance(this).getRecordsByState(1);
        // A null result leaves both collections empty, so the list shows no rows.
        if (records != null) {
            for (DangerAppRecord r : records) {
                DangerAppItem item = new DangerAppItem(this, null);
                AppInfo app = StateMonitor.getInstance(this).getAppInfo(r.packageName);
                item.packageName = r.packageName;
                item.icon = app.getIcon();
                item.label = app.getLabel();
                // Shows the size of the app's source file in human-readable units.
                item.size = Formatter.formatFileSize(this,
                        NetworkUtils.getFileSize(this, app.getSourceDir()));
                itemList.add(item);
                appItems.put(item.packageName, item);
            }
        }
    }

    @Override
    protected void onDestroy() {
        StateMonitor.getInstance(this).unregisterListener(this);
        super.onDestroy();
    }

    private void filterApps(String filter) {
        // A null or empty filter leaves the adapter untouched.
        if (!TextUtils.isEmpty(filter)) {
            listAdapter.filter(filter);
        }
    }

    @Override
    public void onTitleBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key and the title-bar back both just finish the screen.
        onTitleBack();
    }

    @Override
    public void onStateChanged(StateEvent event) {
        if (event != null) {
            // runOnUiThread runs the runnable at once when already on the UI thread and posts it
            // otherwise; null events are dropped.
            runOnUiThread(new UninstallStateRunnable(this, event));
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        DangerAppItem item = listAdapter.getAppItem(position);
        // Taps on an app that the adapter reports as uninstalling do nothing.
        if (!listAdapter.isUninstalling(item.packageName)) {
            Intent intent = new Intent(this, AVRiskDetailActivity.class);
            // The detail screen opens only when RiskManager finds a risk for type 96 and this
            // package; otherwise the tap has no effect.
            RiskInfo info = RiskManager.getInstance(this).findRisk(
                    96, item.packageName, false);
            if (info != null) {
                intent.putExtra("av_launch_type", 128);
                intent.putExtra("package_name", item.packageName);
                intent.putExtra("risk_type", info.riskType);
                startChildActivity(intent);
            }
        }
    }
}
