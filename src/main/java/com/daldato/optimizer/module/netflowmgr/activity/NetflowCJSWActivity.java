/*
 * Screen that reads the SIM and network state, loads provider data in the background, and sends
 * flow requests whose result arrives as a broadcast. onCreate lays out the views, then
 * refreshContent shows an empty view (no SIM, no provider, no network) or starts LoadProviderTask,
 * and updateProvider fills the two tip texts from the saved provider type. sendFlowRequest
 * registers a receiver for the send action before running NetflowRequestTask, and the receiver is
 * dropped on error, on destroy or through the static accessor. The other static getters expose
 * views and settings to the helper task and listener classes.
 */
package com.daldato.optimizer.module.netflowmgr.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.OptimizerApp;
import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXLoadingInside;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.CustomDialog;
import dxoptimizer.EmptyViewClickListener;
import dxoptimizer.AuthorizeClickListener;
import dxoptimizer.FlowRequest;
import dxoptimizer.LoadProviderTask;
import dxoptimizer.NetflowRequestTask;
import dxoptimizer.NetflowSendReceiver;
import dxoptimizer.NetflowSettings;
import dxoptimizer.NetflowUtils;
import dxoptimizer.NetworkChecker;
import dxoptimizer.ProviderTextHelper;
import dxoptimizer.SimUtils;
import dxoptimizer.TaskExecutor;
import dxoptimizer.TitleBarHelper;
import dxoptimizer.ToastUtils;

public class NetflowCJSWActivity extends BaseActivity implements BackPressListener {
	private ScrollView contentView;
	private DXEmptyView emptyView;
	private DXLoadingInside loadingView;
	private ImageView bannerIcon;
	private GridView gridView;
	private TextView wxtsText;
	private TextView tipsText;
	/**
	 * Null whenever the receiver is not registered. The register and unregister methods use this
	 * to avoid registering it twice or removing it twice.
	 */
	private NetflowSendReceiver receiver;
	private NetflowSettings settings;

	public static void refreshContent(NetflowCJSWActivity activity) {
		activity.refreshContent();
	}

	public static DXLoadingInside getLoadingView(NetflowCJSWActivity activity) {
		return activity.loadingView;
	}

	public static DXEmptyView getEmptyView(NetflowCJSWActivity activity) {
		return activity.emptyView;
	}

	public static ScrollView getContentView(NetflowCJSWActivity activity) {
		return activity.contentView;
	}

	public static ImageView getBannerIcon(NetflowCJSWActivity activity) {
		return activity.bannerIcon;
	}

	public static TextView getTipsText(NetflowCJSWActivity activity) {
		return activity.tipsText;
	}

	public static NetflowSettings getSettings(NetflowCJSWActivity activity) {
		return activity.settings;
	}

	public static GridView getGridView(NetflowCJSWActivity activity) {
		return activity.gridView;
	}

	public static void unregisterSendReceiver(NetflowCJSWActivity activity) {
		activity.unregisterSendReceiver();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netflowmgr_cjsw);
		this.settings = NetflowSettings.getInstance(this);
		initViews();
		refreshContent();
		updateProvider();
	}

	private void initViews() {
		TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.netflow_cjsw_title, this);
		contentView = ((ScrollView) findViewById(R.id.content_view));
		emptyView = ((DXEmptyView) findViewById(R.id.empty_view));
		loadingView = ((DXLoadingInside) findViewById(R.id.loading));
		bannerIcon = ((ImageView) findViewById(R.id.banner_icon));
		gridView = ((GridView) findViewById(R.id.cjswGridView));
		wxtsText = ((TextView) findViewById(R.id.wxts));
		tipsText = ((TextView) findViewById(R.id.tipstc));
	}

	/**
	 * The branches are checked in order. No SIM with state -1 shows the no-SIM message, no SIM
	 * with state 3 shows the no-provider message, otherwise a connection starts the provider load,
	 * and without one the no-network empty view and a toast are shown. No SIM with any other state
	 * still falls through to the network check.
	 */
	private void refreshContent() {
		if (!SimUtils.hasSimCard(this) && SimUtils.getSimState(this) == -1) {
			contentView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setImage(R.drawable.dx_empty_view_nothing);
			emptyView.setTips(R.string.netflow_cjsw_no_found_sim);
			emptyView.setButtonVisibility(false);
		} else if (!SimUtils.hasSimCard(this) && SimUtils.getSimState(this) == 3) {
			contentView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setImage(R.drawable.dx_empty_view_nothing);
			emptyView.setTips(R.string.netflow_cjsw_no_found_provider);
			emptyView.setButtonVisibility(false);
		} else if (NetworkChecker.isConnected(this)) {
			// Only this branch leaves the content and empty views unchanged here. The background
			// task receives the activity to update them when it finishes.
			new LoadProviderTask(this, null).execute(new Void[0]);
		} else {
			contentView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setImage(R.drawable.dx_empty_view_no_network);
			emptyView.setTips(R.string.msg_no_network_availabel);
			emptyView.setButtonVisibility(false);
			// The click listener is only attached in the no-network case. The other empty views
			// hide their button and take no click.
			emptyView.setOnClickListener(new EmptyViewClickListener(this));
			ToastUtils
					.showToast(this, R.string.common_msg_no_network_available, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Provider type 0, 1 or 2 selects both the matching wxts text and the entry at the same index
	 * of the provider string array. Any other value leaves both texts as they were in the layout.
	 */
	private void updateProvider() {
		int providerType = settings.getProviderType();
		if (providerType == 0) {
			wxtsText.setText(ProviderTextHelper.getWxtsTextType0(this));
			tipsText.setText(getResources().getStringArray(
					R.array.netflow_cjsw_provider)[0]);
		} else if (providerType == 1) {
			wxtsText.setText(ProviderTextHelper.getWxtsTextType1(this));
			tipsText.setText(getResources().getStringArray(
					R.array.netflow_cjsw_provider)[1]);
		} else if (providerType == 2) {
			wxtsText.setText(ProviderTextHelper.getWxtsTextType2(this));
			tipsText.setText(getResources().getStringArray(
					R.array.netflow_cjsw_provider)[2]);
		}
	}

	/**
	 * The checks run in order: no network shows a toast, no authorization shows the authorize
	 * dialog, and only then is the receiver registered and the request started. An exception
	 * anywhere in the block removes the receiver and shows a long permission-denied toast.
	 */
	public void sendFlowRequest(Context context, FlowRequest request) {
		try {
			if (!NetflowUtils.isNetworkAvailable(context)) {
				ToastUtils.showToast(this, R.string.msg_no_network, Toast.LENGTH_SHORT);
			} else if (!NetflowUtils.isAuthorized()) {
				showAuthorizeDialog(context);
			} else {
				// Registered before the request task runs, so a send broadcast sent back by the
				// request is not missed.
				registerSendReceiver();
				requestData(context, request);
			}
		} catch (Exception e) {
			unregisterSendReceiver();
			OptimizerApp.showToast(R.string.netflow_cjsw_msg_permission_denied, Toast.LENGTH_LONG);
		}
	}

	private void requestData(Context context, FlowRequest request) {
		NetflowRequestTask task = new NetflowRequestTask(this, request, context);
		// The request runs on the shared executor and not on the UI thread. The task keeps the
		// activity, the request and the context.
		TaskExecutor.getInstance().execute(task);
	}

	private void showAuthorizeDialog(Context context) {
		CustomDialog dialog = new CustomDialog(context);
		dialog.setTitle(R.string.common_dialog_title_tip);
		dialog.setMessage(R.string.unsubscribe_authorize_requered);
		dialog.setNegativeButton(R.string.common_back, null);
		dialog.setPositiveButton(R.string.netmonitor_ac_authorize,
				new AuthorizeClickListener(this));
		dialog.show();
	}

	private void registerSendReceiver() {
		// The null check means repeated requests reuse one registration instead of adding another
		// receiver.
		if (receiver == null) {
			receiver = new NetflowSendReceiver(this);
			IntentFilter filter = new IntentFilter(
					"com.daldato.optimizer.channel.action.CJSW_NETFLOW_SEND");
			// Registered on the application object, not on this activity, so it has to be
			// unregistered explicitly. onDestroy and the error path do this.
			OptimizerApp.getInstance().registerReceiver(receiver, filter);
		}
	}

	private void unregisterSendReceiver() {
		if (receiver != null) {
			OptimizerApp.getInstance().unregisterReceiver(receiver);
			// Clearing the field lets the next request register a new receiver.
			receiver = null;
		}
	}

	@Override
	public void onBackClicked() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any receiver still registered, so it does not outlive the screen.
		unregisterSendReceiver();
	}
}
