/*
 * Shows a traffic detail page with a chart, the total Wi-Fi traffic and a row that opens the
 * per-date usage screen. The receiver and handler are built when the object is constructed, and
 * the receiver is only registered with the app between onResume and onPause. onResume also
 * refreshes the chart, and the static getters let the receiver and handler classes reach the chart
 * and the handler.
 */
package com.daldato.optimizer.module.netflowmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.OptimizerApp;
import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.netflowmgr.views.NetFlowView;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.DetailHandler;
import dxoptimizer.DetailReceiver;
import dxoptimizer.NetflowDataManager;
import dxoptimizer.NetflowFormatter;
import dxoptimizer.NetflowUtils;
import dxoptimizer.TitleBarHelper;

public class NetMonitorDetailActivity extends BaseActivity implements
		View.OnClickListener, BackPressListener {
	private TextView wifiDataText;
	private DxPreference monthDetailPref;
	private NetFlowView netFlowView;
	private TextView withoutSaveDescText;
	private TextView withSaveDividerText;
	private LinearLayout withSaveDescLayout;
	private BroadcastReceiver receiver;
	/**
	 * Created during field initialization with this activity, before the constructor body runs, so
	 * it exists even before onCreate.
	 */
	private Handler handler = new DetailHandler(this);

	public static NetFlowView getNetFlowView(NetMonitorDetailActivity activity) {
		return activity.netFlowView;
	}

	public static Handler getHandler(NetMonitorDetailActivity activity) {
		return activity.handler;
	}

	public NetMonitorDetailActivity() {
		super();
		// Built once per activity instance and registered or unregistered as the activity is
		// resumed or paused.
		this.receiver = new DetailReceiver(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netmonitor_detail);
		initViews();
		initTitleAndData();
	}

	protected void onResume() {
		super.onResume();
		// Registered under the page key on every resume and removed on every pause, so broadcasts
		// only arrive while the page is in the foreground.
		OptimizerApp.registerAppReceiver(receiver, NetflowUtils.getPageKey());
		// The chart is found in onCreate, which runs before the first onResume. The null check
		// only matters if the layout has no such view.
		if (netFlowView != null) {
			netFlowView.getStatisView().refresh();
		}
	}

	protected void onPause() {
		super.onPause();
		OptimizerApp.unregisterAppReceiver(receiver);
	}

	@Override
	public void onClick(View view) {
		if (view == monthDetailPref) {
			openActivity(new Intent(this, NetTrafficUsedByDateActivity.class));
		}
	}

	private void initViews() {
		monthDetailPref = ((DxPreference) findViewById(R.id.month_detail));
		monthDetailPref.setOnClickListener(this);
		wifiDataText = ((TextView) findViewById(R.id.netflow_statistic_wifi_data));
		netFlowView = ((NetFlowView) findViewById(R.id.statisView));
		withoutSaveDescText = (TextView) findViewById(R.id.netmonitor_without_save_desc);
		withSaveDividerText = (TextView) findViewById(R.id.netmonitor_with_save_divider);
		withSaveDescLayout = (LinearLayout) findViewById(R.id.netmonitor_with_save_desc);
		// The page always starts with the without-save description visible and both with-save
		// parts hidden. Nothing in this class changes that later.
		withoutSaveDescText.setVisibility(View.VISIBLE);
		withSaveDividerText.setVisibility(View.GONE);
		withSaveDescLayout.setVisibility(View.GONE);
	}

	private void initTitleAndData() {
		TitleBarHelper.initTitleBarWithIcon(this, R.id.titlebar,
				R.drawable.titlebar_logo_back, getString(R.string.netmonitor_detail_title), this);
		// The Wi-Fi total is read once at creation and is not updated again on resume.
		if (wifiDataText != null) {
			wifiDataText.setText(NetflowFormatter.formatTraffic(NetflowDataManager.getWifiTotal(), false));
		}
	}
	
	@Override
	public void onBackClicked() {
		finish();
	}
}
