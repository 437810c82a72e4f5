/*
 * Tests StartLockScreenActivity and the LockScreenAdmin receiver. With no active admin, the
 * activity shows a dialog. OK requests device-admin activation for LockScreenAdmin and finishes,
 * while Cancel finishes without any request. With LockScreenAdmin already active, the activity
 * locks the keyguard straight away and finishes without asking. Broadcasting the admin-enabled
 * action to this package makes the receiver show the lock-screen-enabled toast.
 */
package com.daldato.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.com.valrerix.android.sevenkey.LockScreenAdmin;
import cn.com.valrerix.android.sevenkey.StartLockScreenActivity;

import com.daldato.optimizer.channel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Both the expected activation extra and the active-admin setup use this component, so they
     * must name the same receiver class.
     */
    private final ComponentName admin = new ComponentName(app, LockScreenAdmin.class);

    @Test
    public void enableRequestsDeviceAdminForLockScreenAdmin() {
        StartLockScreenActivity activity = Robolectric.buildActivity(StartLockScreenActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ok_btn).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, started.getAction());
        // The extra must name LockScreenAdmin; a different component here would mean activating a
        // different receiver.
        assertEquals(admin, started.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesWithoutRequest() {
        StartLockScreenActivity activity = Robolectric.buildActivity(StartLockScreenActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();

        // Null means Cancel started no activity at all, not only that it made no admin request.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activeAdminLocksTheScreenAtOnce() {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Marking the admin active before the activity is built selects the immediate-lock path
        // instead of the dialog.
        shadowOf(dpm).setActiveAdmin(admin);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard starts unlocked, so the later true result can only come from the activity.
        assertFalse(keyguard.isKeyguardLocked());

        StartLockScreenActivity activity = Robolectric.buildActivity(StartLockScreenActivity.class).setup().get();

        assertTrue(keyguard.isKeyguardLocked());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enabledAdminShowsToast() {
        // setPackage limits delivery to this app's own receivers for the admin-enabled action.
        Intent intent = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(app.getPackageName());
        app.sendBroadcast(intent);
        // Robolectric queues broadcast delivery on the main looper; idling it runs the receiver
        // before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.switchwidget_lockscreen_enable), ShadowToast.getTextOfLatestToast());
    }
}
