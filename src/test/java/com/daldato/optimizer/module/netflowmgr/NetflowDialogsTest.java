/*
 * Exercises five dialog activities of the traffic module against UidTrafficShadow's per-uid
 * counters and a mobile connection: yesterday's savings, the night list with its protection
 * switch, the app-exit reminder, the no-SIM error of the save flow, and the night-mode recovery
 * countdown. setUp runs AsyncTask work inline and pauses the Choreographer, so countdowns and
 * animations advance only as each test idles the looper clock. Results are checked in the dialog
 * views and in the "netflow" preferences.
 */
package com.daldato.optimizer.module.netflowmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.netflowmgr.activity.NetflowNightActivity;
import com.daldato.optimizer.module.netflowmgr.activity.NetflowOnAppExitDialogActivity;
import com.daldato.optimizer.module.netflowmgr.activity.NetflowYesterdayAcitvity;
import com.daldato.optimizer.module.netflowmgr.activity.NightModeRecoveryDialogActivity;

import dxoptimizer.NetFlowDates;
import dxoptimizer.NetflowDataManager;
import dxoptimizer.NetflowPrefs;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidTrafficShadow.class)
public class NetflowDialogsTest {
    private static final long MB = 1024 * 1024;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AsyncTask bodies run on the calling thread, so the data the activities load is ready
        // once setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowChoreographer.setPaused(true); // animation frames follow the clock
        UidTrafficShadow.install(app);
        // A mobile connection is active, so sampled bytes are recorded as mobile data.
        UidTrafficShadow.network(app, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Returns unset when the key was never written. Picking the opposite default lets a test tell
     * a stored value from a missing one.
     */
    private boolean setting(String key, boolean unset) {
        return app.getSharedPreferences("netflow", Context.MODE_PRIVATE).getBoolean(key, unset);
    }

    @Test
    public void yesterdayShowsAFifthOfItsMobileData() {
        UidTrafficShadow.BYTES.put(10123, 5 * MB);
        // Sampling 12 hours before getToday() records the 5 MB as yesterday's mobile usage. The
        // dialog shows a fifth of it: 5 MB / 5 = 1 MB.
        NetflowDataManager.sample(app, NetFlowDates.getToday() - 12 * 3600 * 1000L);
        Robolectric.buildActivity(NetflowYesterdayAcitvity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1 MB", ((TextView) dialog.findViewById(R.id.netflow_yesterday_save)).getText().toString());
    }

    @Test
    public void nightListsAppsAndSwitchesProtectionOn() {
        UidTrafficShadow.BYTES.put(10123, 4 * MB);
        // A sample two hours after getToday() records the 4 MB that the night list shows for the
        // installed app.
        NetflowDataManager.sample(app, NetFlowDates.getToday() + 2 * 3600 * 1000L);
        NetflowNightActivity a = Robolectric.buildActivity(NetflowNightActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        // The adapter is expected to report two entries, with the app's row showing 4 MB.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("4 MB", ((TextView) list.findViewById(R.id.netflow_sum)).getText().toString());
        // OK is expected both to turn night protection on and to finish the activity.
        dialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(NetflowPrefs.isNightEnabled(app));
        assertTrue(a.isFinishing());
    }

    @Test
    public void appExitDialogShowsUsageAndKeepsNoRemind() {
        Bundle data = new Bundle();
        // The bundle travels under "extra.data". The message names the app by the label set in
        // install, "Video", and formats the bytes as "3 MB".
        data.putString("pkgName", "com.example.video");
        data.putLong("usedNetflow", 3 * MB);
        NetflowOnAppExitDialogActivity a = Robolectric.buildActivity(NetflowOnAppExitDialogActivity.class,
                new Intent(app, NetflowOnAppExitDialogActivity.class).putExtra("extra.data", data)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().startsWith("Video used 3 MB"));
        // Ticking no-remind and then cancelling still stores exit_reminder as false. The default
        // of true in setting would hide a missing write.
        dialog.findViewById(R.id.checkbox).performClick();
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(setting("exit_reminder", true));
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveFlowWithoutSimShowsTheErrorAndCloses() {
        // With the SIM absent, OK opens an error dialog. The activity stays open until that
        // dialog's OK and one more second of looper time.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        NetflowOnAppExitDialogActivity a = Robolectric.buildActivity(NetflowOnAppExitDialogActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.saveflow_toast_nosimcard),
                ((TextView) error.findViewById(R.id.message)).getText().toString());
        assertFalse(a.isFinishing());
        error.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void recoveryAcceptsByItselfAfterTheCountdown() {
        ActivityController<NightModeRecoveryDialogActivity> c =
                Robolectric.buildActivity(NightModeRecoveryDialogActivity.class).setup();
        // After one second the cancel label ends in "(9)", and nine more seconds finish the
        // activity on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(c.get().isFinishing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn)).getText().toString()
                .endsWith("(9)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(c.get().isFinishing());
        // Pausing the controller comes before the read of night_recovery. The default of false
        // means a true result was really stored.
        c.pause();
        assertTrue(setting("night_recovery", false));
    }

    @Test
    public void tickingNoRemindStopsTheCountdown() {
        ActivityController<NightModeRecoveryDialogActivity> c =
                Robolectric.buildActivity(NightModeRecoveryDialogActivity.class).setup();
        // The checkbox sits inside dialog_content. Ticking it stops the countdown, so 11 seconds
        // later the activity is still open and night_recovery reads false.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content).findViewById(R.id.checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(c.get().isFinishing());
        c.pause();
        assertFalse(setting("night_recovery", false));
    }
}
