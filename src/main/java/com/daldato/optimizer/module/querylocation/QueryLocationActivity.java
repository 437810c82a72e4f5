/*
 * Looks up the location of a typed phone number and shows it in a result line that slides into
 * place, with a settings panel for the incoming and outgoing floating-window switches. onCreate
 * builds the views, starts LoadLocationDbTask and then reports switch state at most once per
 * twelve hours. Lookups return an empty string until locationQuery is assigned through the static
 * setLocationQuery. Text watchers built with the activity are attached to the input and result
 * views. The settings button, taps on the query area or input while the panel is open, and the
 * back key move the panel between shown and hidden.
 */
package com.daldato.optimizer.module.querylocation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.channel.R;

import dxoptimizer.LocationDatabase;
import dxoptimizer.PhoneNumberWatcher;
import dxoptimizer.QueryResultWatcher;
import dxoptimizer.QueryDownAnimListener;
import dxoptimizer.QueryUpAnimListener;
import dxoptimizer.LoadLocationDbTask;
import dxoptimizer.QueryLocationSettings;
import dxoptimizer.LevelLogger;
import dxoptimizer.StatsReporter;
import dxoptimizer.PrefChangeListener;

public class QueryLocationActivity extends Activity implements View.OnClickListener, PrefChangeListener {
    private View rootView;
    private View queryView;
    private EditText phoneInput;
    private TextView resultView;
    private ImageButton settingsButton;
    /**
     * Assigned only from outside through setLocationQuery.
     */
    private LocationDatabase locationQuery;
    private LoadLocationDbTask loadTask;
    private ImageView arrowTip;
    
    /**
     * The result view's resting Y, read on the first animation; 0 means it has not been read yet.
     */
    private float resultOffset = 0;
    
    // Settings
    private View prefView;
    private DxPreference incomingSwitch;
    private DxPreference outgoingSwitch;
    private View dataUpdateView;
    
    /**
     * Built with the activity before onCreate runs and attached to the input and result views in
     * initViews.
     */
    private TextWatcher inputWatcher = new PhoneNumberWatcher(this);
    private TextWatcher resultWatcher = new QueryResultWatcher(this);
    
    private void animateResultView(boolean up) {
        if (resultOffset == 0) {
            // Caching the first Y keeps later animations anchored to the resting place instead of
            // a position the view holds mid-slide.
            resultOffset = resultView.getY();
        }
        
        int distance = getResources().getDimensionPixelSize(R.dimen.querylocation_query_result_anim_dis);
        
        // Up moves the view from distance pixels below rest back to rest, and down does the
        // reverse; for example, resting Y 200 and distance 30 give 230 to 200 for up and 200 to
        // 230 for down.
        ObjectAnimator anim = ObjectAnimator.ofFloat(resultView, "y"
                , new float[] {up ? resultOffset + distance : resultOffset
                , up ? resultOffset : resultOffset + distance});
        anim.setDuration(300);
        
        AnimatorSet as = new AnimatorSet();
        as.play(anim);
        as.start();
    }
    
    private String lookupLocation(String number) {
        String result = "";
        if (locationQuery != null) {
            try {
                result = locationQuery.query(number);
                if (result == null || result.length() == 0) {
                    // For an empty answer, a first character of 1, 9, +, -, (, ) or 0 gives the
                    // no-info string only for 1 with at least 11 characters or 9 with at least 8;
                    // otherwise the query's own empty or null answer is returned. So "1" plus ten
                    // digits gets the no-info text, "12345" comes back as queried, and a number
                    // starting with 5 gets the local-phone string.
                    if (number.startsWith("1") || number.startsWith("9") || number.startsWith("+")
                            || number.startsWith("-") || number.startsWith("(") 
                            || number.startsWith(")") || number.startsWith("0")) {
                        if ((number.startsWith("1") && number.length() >= 11) 
                                || (number.startsWith("9") && number.length() >= 8)) {
                            result = getString(R.string.querylocation_no_phone_location_info);
                        }
                    } else {
                        result = getString(R.string.querylocation_local_phone);
                    }
                }
            } catch (Exception e) {
                LevelLogger.d("QueryLocationActivity", e.getMessage());
            }
        }
        return result;
    }
    
    private void initViews() {
        setContentView(R.layout.querylocation_query_main);
    
        rootView = findViewById(R.id.root_view);

        queryView = findViewById(R.id.query_view);

        arrowTip = (ImageView) findViewById(R.id.arrow_tip);
        
        phoneInput = (EditText) findViewById(R.id.edit_phone_number);
        phoneInput.addTextChangedListener(inputWatcher);
        
        resultView = (TextView) findViewById(R.id.query_result);
        resultView.addTextChangedListener(resultWatcher);
    
        settingsButton = (ImageButton) findViewById(R.id.bt_settings);
        settingsButton.setOnClickListener(this);
    
        prefView = findViewById(R.id.pref_view);
    
        incomingSwitch = (DxPreference) prefView.findViewById(R.id.incoming_floating_window_switch);
        incomingSwitch.setOnPrefenceChangeListener(this);
        // Each switch starts from its stored setting; later toggles arrive in onPreferenceChange.
        incomingSwitch.setChecked(QueryLocationSettings.isIncomingWindowEnabled(this));
    
        outgoingSwitch = (DxPreference) prefView.findViewById(R.id.outgoing_floating_window_switch);
        outgoingSwitch.setOnPrefenceChangeListener(this);
        outgoingSwitch.setChecked(QueryLocationSettings.isOutgoingWindowEnabled(this));
    
        dataUpdateView = prefView.findViewById(R.id.data_update_checking);
        dataUpdateView.setOnClickListener(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        
        // Until locationQuery is set through setLocationQuery, every lookup returns an empty
        // string.
        loadTask = new LoadLocationDbTask(this, null);
        loadTask.execute();
    
        reportFloatingWindowState();
    }
    
    private void showQueryPanel() {
        // The panel and arrow become visible before the down animation starts; the click listeners
        // armed below make taps on the query area or input close the panel through onClick.
        prefView.setVisibility(View.VISIBLE);
        arrowTip.setVisibility(View.VISIBLE);

        Animation anim = AnimationUtils.loadAnimation(QueryLocationActivity.this,
                R.anim.querylocation_query_down);
        anim.setAnimationListener(new QueryDownAnimListener(this));
        rootView.startAnimation(anim);
    
        queryView.setOnClickListener(this);
        phoneInput.setOnClickListener(this);
    }
    
    private void hideQueryPanel() {
        // Reverses showQueryPanel and detaches the click listeners, so taps on the query area or
        // input do nothing while the panel is hidden.
        prefView.setVisibility(View.GONE);
        arrowTip.setVisibility(View.GONE);

        Animation anim = AnimationUtils.loadAnimation(QueryLocationActivity.this,
                R.anim.querylocation_query_up);
        anim.setAnimationListener(new QueryUpAnimListener(this));
        rootView.startAnimation(anim);
    
        queryView.setOnClickListener(null);
        phoneInput.setOnClickListener(null);
    }
    
    /**
     * Returns true when 12 hours or more have passed since the last report,
     * and records the current time as the new report time.
     */
    private boolean isUpdateDue() {
        boolean result = false;
        // 12 hours is 43,200,000 ms. A missing stored time defaults to 0, so the first call is
        // due. The comparison is strict, so a call exactly 12 hours after the last report is not
        // due yet.
        final long INTERVAL = 12 * 60 * 60 * 1000;
        final long time = System.currentTimeMillis();
        if (QueryLocationSettings.getLastReportTime(this, 0) + INTERVAL < time) {
            result = true;
            QueryLocationSettings.setLastReportTime(this, time);
        }
        return result;
    }
    
    private void reportFloatingWindowState() {
        // Runs on each onCreate but reports at most once per 12 hours, with one count for each
        // floating-window switch that is off.
        if (isUpdateDue()) {
            if (!QueryLocationSettings.isIncomingWindowEnabled(this)) {
                StatsReporter.getInstance(this).report(this, "querylocaiotn", "inc_ifo", 1);
            }
            if (!QueryLocationSettings.isOutgoingWindowEnabled(this)) {
                StatsReporter.getInstance(this).report(this, "querylocaiotn", "out_ifo", 1);
            }
        }
    }
    
    @Override
    protected void onResume() {
        // Applied only while the settings panel is visible, before super.onResume; nothing in this
        // class sets the mode back.
        if (prefView.getVisibility() == View.VISIBLE) {
             // Keep soft input panel invisible always.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v == settingsButton) {
            // A visibility of INVISIBLE matches neither branch, so the button does nothing in that
            // state.
            if (prefView.getVisibility() == View.GONE) {
                showQueryPanel();
            } else if (prefView.getVisibility() == View.VISIBLE) {
                hideQueryPanel();
            }
        } else if (v == dataUpdateView) {
            // Clicks on the data update entry need no action here.
        } else if (v == queryView) {
            hideQueryPanel();
        } else if (v == phoneInput) {
            hideQueryPanel();
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back closes an open settings panel first and leaves the activity only when the panel is
        // hidden.
        if (prefView.getVisibility() == View.VISIBLE) {
            hideQueryPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPreferenceChange(DxPreference preference, Object value) {
        // The value is unboxed to a boolean and stored under the setting that matches the switch;
        // other preferences are ignored.
        boolean checked = (Boolean) value;
        if (preference == incomingSwitch) {
            QueryLocationSettings.setIncomingWindowEnabled(this, checked);
        } else if (preference == outgoingSwitch) {
            QueryLocationSettings.setOutgoingWindowEnabled(this, checked);
        }
    }
    
    /**
     * Static accessors expose private views and helpers to code outside the class; each one takes
     * the activity as its first argument.
     */
    public static EditText getPhoneInput(
            QueryLocationActivity activity) {
        return activity.phoneInput;
    }
    
    public static LocationDatabase setLocationQuery(
            QueryLocationActivity activity, LocationDatabase value) {
        // Returns the value just assigned.
        return activity.locationQuery = value;
    }
    
    public static String queryLocation(
            QueryLocationActivity activity, String phoneNumber) {
        return activity.lookupLocation(phoneNumber);
    }
    
    public static void setResultAnimated(QueryLocationActivity activity, boolean up) {
        activity.animateResultView(up);
    }
    
    public static View getPrefView(
            QueryLocationActivity activity) {
        return activity.prefView;
    }
    
    public static void hideQueryPanel(
            QueryLocationActivity activity) {
        activity.hideQueryPanel();
    }
    
    public static TextView getResultView(
            QueryLocationActivity activity) {
        return activity.resultView;
    }
}
