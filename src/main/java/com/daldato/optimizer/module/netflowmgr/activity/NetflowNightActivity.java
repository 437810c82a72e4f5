/*
 * Shows night-time traffic of monitored apps inside a dialog, with a header showing the sum and a
 * list below. onCreate builds the dialog, starts NightLoadTask and shows the dialog at once, then
 * reports two stats counters. The load task calls back through the static accessors to run
 * queryNetflowItems, store the items and the total, and reach the adapter and sum text. A new
 * intent to the running activity starts another load.
 */
package com.daldato.optimizer.module.netflowmgr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.CloseNightListener;
import dxoptimizer.CustomDialog;
import dxoptimizer.DialogCancelListener;
import dxoptimizer.DismissListener;
import dxoptimizer.ExcludedPackages;
import dxoptimizer.ListUtils;
import dxoptimizer.NetflowAppEntry;
import dxoptimizer.NetflowDataManager;
import dxoptimizer.NightAdapter;
import dxoptimizer.NightItem;
import dxoptimizer.NightLoadTask;
import dxoptimizer.NightObserver;
import dxoptimizer.NotificationBuilder;
import dxoptimizer.OpenNightListener;
import dxoptimizer.AppInfo;
import dxoptimizer.StateMonitor;
import dxoptimizer.StatsReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import com.daldato.optimizer.channel.R;

public class NetflowNightActivity extends BaseActivity implements BackPressListener {
	private Context context;
	private CustomDialog dialog;
	private LinearLayout dialogView;
	/**
	 * Set only through setTotal, which returns the value it stored so the caller can use it in the
	 * same expression.
	 */
	private long total;
	private TextView sumText;
	/**
	 * Replaced as a whole by setItems after each load instead of being changed in place.
	 */
	private List items = new ArrayList();
	private ListView listView;
	private NightAdapter adapter;
	private AsyncTask loadTask;
	/**
	 * Created at field initialization with this activity, so getObserver can return it before
	 * onCreate runs.
	 */
	private NightObserver observer = new NightObserver(this);

	public static long setTotal(NetflowNightActivity activity, long total) {
		activity.total = total;
		return total;
	}

	public static List queryNetflowItems(NetflowNightActivity activity) {
		return activity.queryNetflowItems();
	}

	public static List setItems(NetflowNightActivity activity, List items) {
		activity.items = items;
		return items;
	}

	public static NightObserver getObserver(NetflowNightActivity activity) {
		return activity.observer;
	}

	public static long getTotal(NetflowNightActivity activity) {
		return activity.total;
	}

	public static NightAdapter getAdapter(NetflowNightActivity activity) {
		return activity.adapter;
	}

	public static List getItems(NetflowNightActivity activity) {
		return activity.items;
	}

	public static TextView getSumText(NetflowNightActivity activity) {
		return activity.sumText;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		NotificationBuilder.setupTitle(this, R.string.netflow_night);
		initDialog();
		startLoad();
		// The dialog is shown right after the load starts, so the list can appear empty until the
		// task delivers its items.
		dialog.show();

		StatsReporter reporter = StatsReporter.getInstance(this);
		reporter.start();
		reporter.report("class", "act3", Integer.valueOf(1));
		reporter.report("anf", "nc", Integer.valueOf(1));
	}

	private void initDialog() {
		if (dialog == null)
			dialog = new CustomDialog(this);
		dialogView = ((LinearLayout) dialog.getLayoutInflater().inflate(
				R.layout.netflow_night_activity, null));
		dialog.setContentView(dialogView);
		dialog.setTitle(R.string.netflow_night);
		dialog.setCancelListener(new DialogCancelListener(this));
		dialog.setPositiveButton(R.string.open_anti_night_netflow,
				new OpenNightListener(this));
		dialog.setNegativeButton(R.string.netflow_close,
				new CloseNightListener(this));
		dialog.setOnDismissListener(new DismissListener(this));
		// The list is looked up in the dialog after setContentView, because it lives in the
		// inflated dialog layout and not in the activity's own content.
		listView = ((ListView) dialog.findViewById(R.id.list));
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.netflow_lockscreen_activity_header, null);
		sumText = ((TextView) headerView
				.findViewById(R.id.netflow_sum));
		// The sum header is added before setAdapter and stays at the top of the list.
		listView.addHeaderView(headerView);
		adapter = new NightAdapter(this, this);
		listView.setAdapter(adapter);	
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each new intent starts a fresh load task and replaces the stored reference to the
		// previous one.
		startLoad();
	}

	private void startLoad() {
		loadTask = new NightLoadTask(this);
		loadTask.execute(new Void[0]);
	}

	/**
	 * For each monitored app, the package is looked up in StateMonitor. An app is skipped if there
	 * is no record, if the first component is in the excluded package set, or if the record is
	 * missing or hidden. Each app that remains becomes a NightItem with its uid and label. For
	 * example, three monitored apps with one excluded and one hidden give a single item.
	 */
	private List queryNetflowItems() {
		List nightItems = new ArrayList();
		HashSet whiteList = ExcludedPackages.getInstance(context).getPackages();
		Iterator iterator = NetflowDataManager.getMonitoredApps().iterator();
		while (iterator.hasNext()) {
			NetflowAppEntry appEntry = (NetflowAppEntry)iterator.next();
			String[] components = StateMonitor.getInstance(context).getRecordsByKey(
							appEntry.packageName);
			if (components != null) {
				if (!ListUtils.contains(components[0], whiteList)) {
					AppInfo appInfo = StateMonitor.getInstance(context).getRecord(
							components[0]);
					if ((appInfo != null) && (!appInfo.isHidden()))
						nightItems.add(new NightItem(this, appInfo,
								appEntry.uid, appEntry.label));
				}
			}
		}
		return nightItems;
	}
	
	@Override
	public void onBackClicked() {
		finish();
	}
}
