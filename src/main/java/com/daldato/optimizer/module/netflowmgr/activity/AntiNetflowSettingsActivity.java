/*
 * Settings screen that turns three monitoring switches on and off, stores them in NetflowPrefs,
 * and opens the trust list or a threshold dialog. initViews reads the saved switch states and then
 * calls updateViewState, which enables or disables every row based on whether monitoring is on and
 * whether the background switch is checked. Changes made in the switches go through
 * onPreferenceChange and are written straight to the preferences. The static accessors let
 * listener classes reach the settings, the dialog and the host activity, and ask for the view
 * state to be recomputed.
 */
package com.daldato.optimizer.module.netflowmgr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.billguard.WhiteListActivity;
import com.daldato.optimizer.ui.DxPageTips;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.CustomDialog;
import dxoptimizer.NetflowPrefs;
import dxoptimizer.NetflowSettings;
import dxoptimizer.NotificationBuilder;
import dxoptimizer.PreferenceChangeListener;
import dxoptimizer.TipsButtonListener;
import dxoptimizer.TitleBarHelper;
import dxoptimizer.ThresholdConfirmListener;
import dxoptimizer.ThresholdTextWatcher;

public class AntiNetflowSettingsActivity
  extends BaseActivity
  implements View.OnClickListener, PreferenceChangeListener, BackPressListener
{
  /**
   * Holds this activity, stored in onCreate, so that helper listeners can get it through
   * getActivity.
   */
  private Activity activity;
  /**
   * Created lazily on the first threshold dialog and reused afterwards. It stays null until then,
   * so getDialog can return null.
   */
  private CustomDialog dialog;
  private DxPageTips tips;
  private DxPreference lockScreenPref;
  private DxPreference nightPref;
  private DxPreference backgroundPref;
  private DxPreference trustListPref;
  private DxPreference thresholdPref;
  private NetflowSettings settings;

  public static NetflowSettings getSettings(AntiNetflowSettingsActivity activity)
  {
    return activity.settings;
  }

  public static void updateViewState(AntiNetflowSettingsActivity activity)
  {
    activity.updateViewState();
  }

  public static Activity getActivity(AntiNetflowSettingsActivity activity)
  {
    return activity.activity;
  }

  public static CustomDialog getDialog(AntiNetflowSettingsActivity activity)
  {
    return activity.dialog;
  }
  
  /**
   * Each call inflates a new layout into the same dialog, fills it with the saved threshold and
   * wires the confirm and text-watch listeners to the new EditText.
   */
  private void showThresholdDialog()
  {
    if (dialog == null)
      dialog = new CustomDialog(this);
    RelativeLayout dialogView = (RelativeLayout)dialog.getLayoutInflater().inflate(R.layout.billguard_newflow_setting_dialog, null);
    ((TextView)dialogView.findViewById(R.id.current_graduate)).setText(R.string.billguard_flow_scale);
    EditText editText = (EditText)dialogView.findViewById(R.id.edit_threshold);
    // Input is capped at two characters, so the typed threshold can be at most 99.
    editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
    editText.setText(String.valueOf(NetflowPrefs.getThreshold(this)));
    ((TextView)dialogView.findViewById(R.id.summary_text)).setText(R.string.billguard_setting_prefs_netflow_threshold_dialog_summary);
    dialog.setTitle(R.string.billguard_setting_prefs_netflow_threshold);
    dialog.setContentView(dialogView);
    // The confirm listener gets the EditText itself, so it reads whatever value is in the field
    // when OK is pressed.
    dialog.setPositiveButton(R.string.common_ok, new ThresholdConfirmListener(this, editText));
    dialog.setNegativeButton(R.string.common_cancel, null);
    editText.addTextChangedListener(new ThresholdTextWatcher(this));
    // Puts the cursor after the preset value, for example after "80", so the user edits from the
    // end instead of the start.
    editText.setSelection(editText.getText().length());
    dialog.show();
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Stored so that getActivity can hand it out to listener classes that only hold a reference to
    // this activity.
    activity = this;
    settings = NetflowSettings.getInstance(this);
    NotificationBuilder.setupTitle(this, R.string.anti_netflow_title);
    setContentView(R.layout.anti_netflow_activity);
    TitleBarHelper.initTitleBar(this, R.id.netmonitor_mainsettings, R.string.anti_netflow_title, this);
    initViews();
    
  }
  
  /**
   * Only calls the superclass. The row states are set once in initViews and afterwards only when
   * updateViewState is called through the static accessor.
   */
  protected void onResume()
  {
    super.onResume();
    
  }
  
  private void initViews() {
    tips = ((DxPageTips)findViewById(R.id.monitor_close_tips));
    tips.setButtonClickListener(new TipsButtonListener(this));
    lockScreenPref = ((DxPreference)findViewById(R.id.netflow_lockscreen));
    nightPref = ((DxPreference)findViewById(R.id.netflow_night));
    backgroundPref = ((DxPreference)findViewById(R.id.netflow_background));
    trustListPref = ((DxPreference)findViewById(R.id.netflow_background_trust_list));
    // The trust list and the threshold rows are both tied to the background switch, which also
    // controls whether they are enabled in updateViewState.
    trustListPref.setDependence(backgroundPref);
    thresholdPref = ((DxPreference)findViewById(R.id.netflow_background_threshold));
    thresholdPref.setDependence(backgroundPref);
    
    trustListPref.setOnClickListener(this);
    thresholdPref.setOnClickListener(this);
     
    lockScreenPref.setOnPrefenceChangeListener(this);
    // Each switch gets its listener before its initial checked state is loaded from the saved
    // preferences.
    lockScreenPref.setChecked(NetflowPrefs.isLockScreenEnabled(this));
    nightPref.setOnPrefenceChangeListener(this);
    nightPref.setChecked(NetflowPrefs.isNightEnabled(this));
    backgroundPref.setOnPrefenceChangeListener(this);
    backgroundPref.setChecked(NetflowPrefs.isBackgroundEnabled(this));
    
    // Must run after the checked states are loaded, because it reads backgroundPref.isChecked() to
    // decide whether the dependent rows are enabled.
    updateViewState();
  }
  
	/**
	 * With monitoring off, the tips banner is shown and all five rows are disabled. With
	 * monitoring on, the banner is hidden, the three switches are enabled, and the trust list and
	 * threshold follow the background switch. For example, monitoring on with background unchecked
	 * leaves only the trust list and threshold disabled.
	 */
	private void updateViewState() {
		if (!settings.isMonitorEnabled()) {
			tips.setVisibility(View.VISIBLE);
			lockScreenPref.setEnabled(false);
			nightPref.setEnabled(false);
			backgroundPref.setEnabled(false);
			trustListPref.setEnabled(false);
			thresholdPref.setEnabled(false);
		} else {
			tips.setVisibility(View.GONE);
			lockScreenPref.setEnabled(true);
			nightPref.setEnabled(true);
			backgroundPref.setEnabled(true);
			trustListPref.setEnabled(backgroundPref.isChecked());
			thresholdPref.setEnabled(backgroundPref.isChecked());

		}
	}
	
	@Override
	public void onBackClicked() {
		finish();
	}

	@Override
    public void onClick(View view) {
    if (view == trustListPref)
      openActivity(new Intent(this, WhiteListActivity.class));
    else if (view == thresholdPref)
       showThresholdDialog();
  }

  @Override
  public void onPreferenceChange(DxPreference preference, Object result)
  {
    // Unboxing assumes the result is a non-null Boolean. Any other type throws ClassCastException,
    // and null throws NullPointerException.
    boolean val = (Boolean)result;
    if (preference == lockScreenPref)
    {
      // Each branch first updates the switch on screen and then saves the same value under the
      // application context. A preference that matches none of the three is ignored.
      lockScreenPref.setChecked(val);
      NetflowPrefs.setLockScreenEnabled(getApplicationContext(), val);
    }
    else if (preference == nightPref)
    {
      nightPref.setChecked(val);
      NetflowPrefs.setNightEnabled(getApplicationContext(), val);
    }
    else if (preference == backgroundPref)
    {
      backgroundPref.setChecked(val);
      NetflowPrefs.setBackgroundEnabled(getApplicationContext(), val);
    }
  }
}
