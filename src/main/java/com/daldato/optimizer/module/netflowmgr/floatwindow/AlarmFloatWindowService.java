/*
 * Shows a floating system-alert dialog that warns about traffic limits and offers to switch off
 * mobile data. onCreate prepares the window parameters and inflates the dialog view once. Each
 * start command whose "alarm_type" is higher than the current one replaces the text, binds new
 * touch listeners and a new AlarmHandler, then either stops the service or shows the view. The
 * static isShowing flag keeps the window added only once and lets onDestroy remove it. The static
 * trigger and getter methods expose the notification, the data switch, view removal, the settings,
 * the checkbox, the alarm type and the handler to code holding the service.
 */
package com.daldato.optimizer.module.netflowmgr.floatwindow;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.netflowmgr.activity.MainNetMonitoractivity;

import dxoptimizer.FloatWindowSettings;
import dxoptimizer.SettingsTouchListener;
import dxoptimizer.CheckBoxTouchListener;
import dxoptimizer.CancelTouchListener;
import dxoptimizer.OkTouchListener;
import dxoptimizer.AlarmHandler;
import dxoptimizer.IntentChecker;
import dxoptimizer.NotificationBuilder;
import dxoptimizer.StatsReporter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AlarmFloatWindowService extends Service{
	
	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	private View contentView;
	private TextView titleView;
	private TextView messageView;
	private CheckBox checkBox;
	private Button cancelButton;
	private Button okButton;
	private ImageButton settingsButton;
	
	private ConnectivityManager connectivityManager;
	private FloatWindowSettings settings;
	private Handler handler;
	/**
	 * Starts at -1 so the first alarm of type 0 or higher is accepted.
	 */
	private int alarmType = -1;
	private String alarmText = "";
	/**
	 * Wraps the alarm text in a colored font tag; the markup is rendered later by Html.fromHtml in
	 * updateViewText.
	 */
	private String messageFormat = "<font color =#e13364>%s</font>";
	
	/**
	 * Static, so it stays set across service instances as long as the view remains attached.
	 */
	private static boolean isShowing = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		settings = FloatWindowSettings.getInstance(this);
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // A system-alert window sized to its content that dims the screen behind it; dimAmount 0.3
        // sets that dimming to 30 percent.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
        		WindowManager.LayoutParams.WRAP_CONTENT,
        		WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSPARENT);
        layoutParams.dimAmount = 0.3f;
        // The width is then fixed to the common dialog width instead of wrapping.
        layoutParams.width = (int) getResources().getDimension(R.dimen.common_dialog_width);        
        initViews();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent skips all alarm handling and returns the default start result.
		if(intent == null) return super.onStartCommand(intent, flags, startId);
		// only an alarm of a higher type replaces the one already shown
		if(intent.getIntExtra("alarm_type", 1) > alarmType){
			alarmType = intent.getIntExtra("alarm_type", 1);
			alarmText = String.format(messageFormat, intent.getStringExtra("alarm_string"));
			checkBox.setChecked(settings.isNoRemindEnabled());
			updateViewText();
			bindTouchListeners();
			handler = new AlarmHandler(this);
			// Types 1 and 2 are always shown; any other type is dropped and the service stopped
			// when no-remind is on. The raised alarmType stays in place either way.
			if(alarmType != 1 && alarmType != 2 && settings.isNoRemindEnabled()){
				stopSelf();
			}else{
				showFloatView();
				if(alarmType == 4){
					// Only type 4 schedules MSG_SHUTDOWN, 20000 ms after the window appears.
					handler.sendEmptyMessageDelayed(AlarmHandler.MSG_SHUTDOWN, 20000L);
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the view here keeps a floating window from outliving the service.
		removeFloatView();
	}

	private void showFloatView(){
		if(!isShowing){
			// The first call attaches the view; later calls only reapply the layout parameters.
			windowManager.addView(contentView, layoutParams);
			isShowing = true;
		}else{
			windowManager.updateViewLayout(contentView, layoutParams);
		}
	}
	
	private void removeFloatView(){
		if(isShowing){
			windowManager.removeView(contentView);
			isShowing = false;
		}
	}
	
	/**
	 * Sets the default layout: message, both buttons and the button panel visible, with "shut down
	 * network" on cancel and "back" on OK.
	 */
	private void initViews(){
    	contentView = LayoutInflater.from(this).inflate(R.layout.common_dialog, null);
        ((LinearLayout)contentView.findViewById(R.id.titlebar_panel)).setGravity(Gravity.NO_GRAVITY);
        titleView = (TextView)contentView.findViewById(R.id.title);
        messageView = (TextView)contentView.findViewById(R.id.message);
        messageView.setVisibility(View.VISIBLE);
        checkBox = (CheckBox)contentView.findViewById(R.id.checkbox);
        checkBox.setText(R.string.alarm_checkbox_text);
        cancelButton = (Button)contentView.findViewById(R.id.cancel_btn);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.alarm_button_shutdown_network);
        okButton = (Button)contentView.findViewById(R.id.ok_btn);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(R.string.alarm_button_back);
        settingsButton = (ImageButton)contentView.findViewById(R.id.settings);
        contentView.findViewById(R.id.btn_panel).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.btn_panel_divider).setVisibility(View.VISIBLE);
	}

	/**
	 * Views are not reset between alarms, so a label set by one case stays until a later case
	 * overwrites it. A type outside 1 to 4 changes nothing except the checkbox state.
	 */
	private void updateViewText() {
		checkBox.setChecked(settings.isNoRemindEnabled());
		switch (alarmType) {
        case 1:                        	
            checkBox.setVisibility(View.GONE);
            titleView.setText(R.string.alarm_title);            
            // alarmText already holds the font markup; it is put into the resource string and the
            // whole result is parsed as HTML.
            messageView.setText(Html.fromHtml(String.format(getString(R.string.alarm_message_daily), alarmText)));
            break;
        case 2:
            checkBox.setVisibility(View.GONE);
            titleView.setText(R.string.alarm_title);
            okButton.setText(R.string.netflow_overlay_alarm_buy);
            settingsButton.setVisibility(View.VISIBLE);
            settingsButton.setImageResource(R.drawable.common_dialog_close);
            messageView.setText(Html.fromHtml(String.format(getString(R.string.alarm_message_month), alarmText)));
            break;
        case 3:
            checkBox.setVisibility(View.VISIBLE);
            titleView.setText(R.string.alarm_beyond_title);
            okButton.setText(R.string.netflow_overlay_alarm_buy);
            settingsButton.setVisibility(View.VISIBLE);
            settingsButton.setImageResource(R.drawable.common_dialog_close);
            messageView.setText(Html.fromHtml(String.format(getString(R.string.alarm_message_month_beyond_normal), alarmText)));
            break;
        case 4:
            checkBox.setVisibility(View.VISIBLE);
            titleView.setText(R.string.alarm_beyond_title);
            cancelButton.setText(R.string.alarm_button_not_shutdown);
            okButton.setText(R.string.alarm_button_shutdown_at_once);
            messageView.setText(Html.fromHtml(String.format(getString(R.string.alarm_message_month_beyond_countdown), alarmText)));
            break;
		}
	}
	
	/**
	 * Touch listeners, not click listeners, are used, and each accepted alarm replaces the
	 * previous ones.
	 */
	private void bindTouchListeners(){
		settingsButton.setOnTouchListener(new SettingsTouchListener(this));
		checkBox.setOnTouchListener(new CheckBoxTouchListener(this));
		cancelButton.setOnTouchListener(new CancelTouchListener(this));
		okButton.setOnTouchListener(new OkTouchListener(this));
	}
	
	/**
	 * Before Gingerbread the user is sent to the wireless settings. Later versions try the
	 * reflective call, then TelephonyManager.setDataEnabled, then those settings, and a toast
	 * reports the outcome.
	 */
	private void switchMobileData(boolean enable){
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD){
            final Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            // A Service is not an activity context, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if(IntentChecker.canResolve(this, intent)) {
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.toast_no_settings, Toast.LENGTH_SHORT).show();
            }
        } else {
            // toggles mobile data through the hidden setMobileDataEnabled of the connectivity service
            try{
                // Resolves the runtime class, since getDeclaredField sees only fields declared on
                // that exact class.
                Class<?> conMgrClass = Class.forName(connectivityManager.getClass().getName());  
                Field connectivityManagerField = conMgrClass.getDeclaredField("mService");  
                connectivityManagerField.setAccessible(true);  
                Object connectivityService = connectivityManagerField.get(connectivityManager);  
                Class<?> connectivityManagerClass = Class.forName(connectivityService.getClass().getName());  
                Method setMobileDataEnabledMethod = connectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);  
                setMobileDataEnabledMethod.setAccessible(true);  
                  
                setMobileDataEnabledMethod.invoke(connectivityService, enable);
                Toast.makeText(this, R.string.alarm_toast_text, Toast.LENGTH_LONG).show();
            }catch (Exception e) {
                // The hidden call is gone from newer systems; the telephony switch takes its place.
                try {
                    ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setDataEnabled(enable);
                    Toast.makeText(this, R.string.alarm_toast_text, Toast.LENGTH_LONG).show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // Neither switch is allowed here: the user turns data off in the settings.
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (IntentChecker.canResolve(this, intent)) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, R.string.toast_no_settings, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
	}
	
	@SuppressLint("InlinedApi")
	private void postAlarmNotification(){
		Intent i = new Intent(this, MainNetMonitoractivity.class);
		i.putExtra("extra.from", 0);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,  
				i, 0);
		String title = getString(R.string.alarm_notification_title);
		NotificationBuilder.showNotification(this, 5, title, title, getString(R.string.alarm_notification_content), pendingIntent, 
				21);
		StatsReporter.getInstance(this).reportEvent("nf_ctg", "dto_s", 1);
	}
	
	public static void triggerNotification(AlarmFloatWindowService service){
		service.postAlarmNotification();
	}
	public static void triggerMobileData(AlarmFloatWindowService service, boolean enable){
		service.switchMobileData(enable);
	}
	public static void triggerRemoveView(AlarmFloatWindowService service){
		service.removeFloatView();
	}
	public static FloatWindowSettings getSettings(AlarmFloatWindowService service){
		return service.settings;
	}
	public static CheckBox getCheckBox(AlarmFloatWindowService service){
		return service.checkBox;
	}
	public static int getAlarmType(AlarmFloatWindowService service){
		return service.alarmType;
	}
	public static Handler getHandler(AlarmFloatWindowService service){
		return service.handler;
	}
}
