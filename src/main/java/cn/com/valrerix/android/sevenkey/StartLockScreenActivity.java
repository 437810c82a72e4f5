/*
 * Locks the screen at once and finishes when LockScreenAdmin is an active device admin. Otherwise
 * it shows a dialog whose buttons lead to enabling the admin or to cancelling and finishing.
 */
package cn.com.valrerix.android.sevenkey;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.daldato.optimizer.channel.R;

import dxoptimizer.CancelAndFinishClickListener;
import dxoptimizer.CancelListener;
import dxoptimizer.CustomDialog;
import dxoptimizer.DeviceAdminHelper;
import dxoptimizer.EnableClickListener;

public class StartLockScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkAndEnableAdmin(this);
	}

	private void checkAndEnableAdmin(final Context context) {
		// Device admin APIs exist from API 8 (Froyo); below it this returns without locking and
		// without calling finish.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
			return;
		}
		final ComponentName adminCn = new ComponentName(context,
				LockScreenAdmin.class);
		if (!DeviceAdminHelper.isAdminActive(context, adminCn)) {
			
			CustomDialog dialog = new CustomDialog(StartLockScreenActivity.this);
            dialog.setTitle(R.string.common_dialog_title_tip);
            dialog.setMessage(R.string.switchwidget_lockscreen_msg);
            dialog.setPositiveButton(R.string.switchwidget_enableBtn,
                    new EnableClickListener( this, adminCn, context, dialog));
            dialog.setNegativeButton(R.string.opda_global_cancel, new CancelAndFinishClickListener(this, dialog));
            dialog.show();
            // The cancel listener is set after show(); cancelling the dialog goes to
            // CancelListener, not to the negative button's listener.
            dialog.setOnCancelListener(new CancelListener(this));
		} else {
			DeviceAdminHelper.lockScreen(context);
			finish();
		}
	}
}
