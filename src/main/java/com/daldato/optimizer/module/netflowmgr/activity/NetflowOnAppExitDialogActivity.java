/*
 * Shows a dialog after an app exits that reports how much traffic that app used, and offers a box
 * to stop these reminders. loadExitInfo reads the package name and usage from the "extra.data"
 * bundle of the current intent, looks the app up in StateMonitor and writes both into the dialog
 * message. applyNoRemind turns the exit reminder off only when the box is checked; it runs on back
 * press and through triggerNoRemind. handleMessage reacts to codes delivered through the
 * AuthorityHandler. The static getters let code holding an instance reach its dialog, checkbox and
 * application context.
 */
package com.daldato.optimizer.module.netflowmgr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.Toast;

import com.daldato.optimizer.OptimizerApp;
import com.daldato.optimizer.channel.R;

import dxoptimizer.AppTrafficInfo;
import dxoptimizer.StateMonitor;
import dxoptimizer.AuthorityHandler;
import dxoptimizer.AuthorityCallback;
import dxoptimizer.BaseActivity;
import dxoptimizer.NetflowSettings;
import dxoptimizer.OkClickListener;
import dxoptimizer.CancelClickListener;
import dxoptimizer.ExitDismissListener;
import dxoptimizer.NetflowFormatter;
import dxoptimizer.CustomDialog;
import dxoptimizer.ProgressDialog;
import dxoptimizer.StatsReporter;
import dxoptimizer.ToastUtils;

public class NetflowOnAppExitDialogActivity extends BaseActivity implements AuthorityCallback{

    private CustomDialog dialog;
    private Context appContext;
    private String packageName;
    private long usedNetflow;
    private CheckBox noRemindCheckBox;
    private Handler handler;
    private ProgressDialog progressDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this.getApplicationContext();
        // The handler is built with this activity, which as the AuthorityCallback receives its
        // messages in handleMessage.
        handler = new AuthorityHandler(this);
        // The dialog must exist before loadExitInfo runs, because loadExitInfo writes its text
        // into that dialog.
        createDialog();
        loadExitInfo();
    }

	/**
	 * Without a bundle, packageName and usedNetflow keep their earlier values, which are null and
	 * 0 on first creation.
	 */
	private void loadExitInfo() {
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = getIntent().getBundleExtra("extra.data");
			if(bundle != null){
				packageName = bundle.getString("pkgName");
				usedNetflow = bundle.getLong("usedNetflow");
			}
		}
		// An app unknown to StateMonitor gives null here, and the dialog then keeps its previous
		// message.
		AppTrafficInfo app = StateMonitor.getInstance(this).getAppInfo(packageName);
		if(app != null){
			String netflow = NetflowFormatter.formatUsage(usedNetflow, false);
			dialog.setMessage(getResources().getString(R.string.app_netflow_on_exit_netflow_used, app.getName(), netflow));
		}
	}

	/**
	 * An existing dialog is reused, so repeated calls only set its title, checkbox and buttons
	 * again.
	 */
	private void createDialog(){
		if(dialog == null){
    		dialog = new CustomDialog(this);
    	}
		dialog.setTitle(R.string.app_netflow_on_exit_title);
    	// The checkbox is looked up in the dialog's own view; setCheckBox then shows it unchecked
    	// with its label.
    	noRemindCheckBox = (CheckBox) dialog.findViewById(R.id.checkbox);
		dialog.setCheckBox(false, R.string.app_netflow_on_exit_checkbox);
		dialog.setPositiveButton(R.string.app_netflow_on_exit_ok, new OkClickListener(this));
    	dialog.setNegativeButton(R.string.app_netflow_on_exit_cancel, new CancelClickListener(this));
    	dialog.show();
    }
	
	@Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// The shown message is loaded again for the app that has now exited.
    	setIntent(intent);
    	loadExitInfo();
    }
    
    @Override
    public void onBackPressed() {
    	applyNoRemind();
    	super.onBackPressed();
    }
    
    /**
     * An unchecked box leaves the settings untouched, and no toast or stats event is sent.
     */
    private void applyNoRemind(){
    	if(noRemindCheckBox.isChecked()){
    		NetflowSettings.setExitReminder(this, false);
    		//toast
    		OptimizerApp.showToast(getResources().getString(R.string.app_netflow_on_exit_toast), Toast.LENGTH_LONG);
    		StatsReporter.getInstance(appContext).report(appContext, "sftc", "aedcnpb", 1);
    	}
    }
    
    @Override
    public void handleMessage(final Message msg) {
		// Codes 2 and 4 show a toast and close the activity, 5 closes it silently, 3 opens an
		// error dialog, and 1 only hides a visible progress dialog.
		switch (msg.what) {
		case 1:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			break;
		case 3:
			showErrorDialog(R.string.saveflow_toast_nosimcard);
			break;
		case 4:

			ToastUtils.showToast(appContext, R.string.saveflow_toast_network_error, Toast.LENGTH_LONG);
			finish();
			break;
		case 2:
			ToastUtils.showToast(appContext, R.string.saveflow_novpn_message, Toast.LENGTH_LONG);
			finish();
			break;
		case 5:
			finish();
			break;
		}
	}
	
	/**
	 * Uses a new local dialog, not the field. Touching outside cannot cancel it, and an
	 * ExitDismissListener is attached for when it is dismissed.
	 */
	private void showErrorDialog(int errorRes) {
		CustomDialog dialog = new CustomDialog(NetflowOnAppExitDialogActivity.this);
		dialog.setTitle(R.string.common_dialog_title_tip);
		dialog.setMessageResource(errorRes);
		dialog.setPositiveButton(R.string.common_know, null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new ExitDismissListener(this));
		dialog.show();
	}

	public static CustomDialog getDialog(NetflowOnAppExitDialogActivity activity){
		return activity.dialog;
	}
	public static CheckBox getNoRemindCheckBox(NetflowOnAppExitDialogActivity activity){
		return activity.noRemindCheckBox;
	}
	public static Context getAppContext(NetflowOnAppExitDialogActivity activity){
		return activity.appContext;
	}
	public static void triggerNoRemind(NetflowOnAppExitDialogActivity activity){
		activity.applyNoRemind();
	}
}
