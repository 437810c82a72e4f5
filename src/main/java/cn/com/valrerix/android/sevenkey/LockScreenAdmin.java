/*
 * Device admin receiver for the lock-screen switch; when the user enables it as an admin, it shows
 * a short toast with the enabled message.
 */
package cn.com.valrerix.android.sevenkey;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;

@SuppressLint("NewApi")
@TargetApi(8)
public class LockScreenAdmin extends DeviceAdminReceiver {
	
	/**
	 * Shows a LENGTH_SHORT toast using the context the system passed to the receiver.
	 */
	public void showToast(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onEnabled(Context context, Intent intent) {
		showToast(context, context.getString(R.string.switchwidget_lockscreen_enable));
	}

}
