/*
 * Asks through a dialog whether to undo night mode, showing the current time and a 10-second
 * countdown on the cancel button. onResume starts the countdown and marks the activity active; any
 * click on the no-remind box stops the countdown and clears that mark. setRecoveryEnabled, called
 * from outside, records the choice, and onPause stores it: recovery on, with the reminder setting
 * taken from the box, or recovery off. The update and end listeners built in createCountdown
 * receive this activity and the button, and isActive lets them read the active flag.
 */
package com.daldato.optimizer.module.netflowmgr.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BaseActivity;
import dxoptimizer.NetflowSettings;
import dxoptimizer.NightModeSettings;
import dxoptimizer.RecoveryOkListener;
import dxoptimizer.RecoveryCancelListener;
import dxoptimizer.RecoveryDismissListener;
import dxoptimizer.CountdownUpdateListener;
import dxoptimizer.CountdownEndListener;
import dxoptimizer.CustomDialog;
import dxoptimizer.CountdownAnimator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NightModeRecoveryDialogActivity extends BaseActivity implements View.OnClickListener {
	private CustomDialog dialog;
	private TextView messageView;
	private Button cancelButton;
	private LinearLayout contentView;
	private CheckBox noRemindCheckBox;

	private CountdownAnimator countdownAnimator;
	/**
	 * True from each onResume until the checkbox is clicked.
	 */
	private boolean active;
	/**
	 * Reset to false on every initViews, so recovery is stored as off unless setRecoveryEnabled is
	 * called first.
	 */
	private boolean recoveryEnabled;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		dialog.show();
	}

	private void initViews(){
    	if(dialog == null){
    		dialog = new CustomDialog(this);
    	}
		contentView = (LinearLayout) dialog.getLayoutInflater().inflate(R.layout.nightmode_recovery_dialog_activity, null);
		dialog.setContentView(contentView);
		dialog.setTitle(R.string.netflow_yesterday_title);
		dialog.setPositiveButton(R.string.netflow_night_recovery_dialog_ok, new RecoveryOkListener(this));
    	dialog.setNegativeButton(R.string.netflow_night_recovery_dialog_cancel, new RecoveryCancelListener(this));
    	dialog.setOnDismissListener(new RecoveryDismissListener(this));
    	messageView = (TextView)contentView.findViewById(R.id.message);
    	// A 24-hour pattern, so a quarter past eleven at night appears as 23:15.
    	SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
    	messageView.setText(getResources().getString(R.string.netflow_night_dialog_message,
    			formatter.format(new Date(System.currentTimeMillis()))));
    	noRemindCheckBox = (CheckBox)contentView.findViewById(R.id.checkbox);
    	noRemindCheckBox.setOnClickListener(this);
    	cancelButton = (Button)dialog.findViewById(R.id.cancel_btn);
    	recoveryEnabled = false;
    	// counts down from 10 to 0 over ten seconds on the cancel button
    	countdownAnimator = createCountdown(cancelButton, 10, 0, 10000);
	}

	@Override
	public void onClick(View v) {
		// Checking or unchecking both stop the countdown; it starts again only on the next
		// onResume.
		if(v == noRemindCheckBox){
			active = false;
			countdownAnimator.cancel();
		}
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        countdownAnimator.start();
        active = true;
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		if(recoveryEnabled){
			NightModeSettings.setRecoveryState(this, true);
			// The reminder setting is the inverse of the box: checked stores false, unchecked
			// stores true.
			if(noRemindCheckBox.isChecked()){
				NetflowSettings.setNightRecoveryReminder(this, false);
			} else {
				NetflowSettings.setNightRecoveryReminder(this, true);
			}
		} else {
			NightModeSettings.setRecoveryState(this, false);
		}
	}

	/**
	 * With a linear interpolator the value falls evenly; for start 10, end 0 and 10000 ms it reads
	 * 5 after 5000 ms.
	 */
	public CountdownAnimator createCountdown(Button resultView, int start, int end, long duration) {
		CountdownAnimator countdownAnimator = CountdownAnimator.ofInts(new int[]{start, end});
		countdownAnimator.setInterpolator(new LinearInterpolator());
		
		countdownAnimator.setDuration(duration);
		countdownAnimator.setUpdateListener(new CountdownUpdateListener(this, resultView));
		countdownAnimator.setEndListener(new CountdownEndListener(this));

		return countdownAnimator;
	}
	
	public static boolean isActive(NightModeRecoveryDialogActivity activity){
		return activity.active;
	}
	
	public static boolean setRecoveryEnabled(NightModeRecoveryDialogActivity activity, boolean enable){
		activity.recoveryEnabled = enable;
		// Returns its argument, so a caller can set the flag and use the value in one expression.
		return enable;
	}
}
