/*
 * Tests that the broadcast receivers declared in the manifest keep the daily library update
 * scheduled. On boot they arm an alarm from the stored last update time. A due alarm starts
 * ACSService, and the service's run rearms the alarm for 24 hours after the new update time.
 * Broadcasts are delivered by calling onReceive directly, and time is moved on by rewriting the
 * stored update time instead of the clock.
 */
package com.baidu.security.scansdk;

import static com.baidu.fastpay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.baidu.security.scansdk.service.ACSService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.ScanLibraryServer;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    // Delivers the broadcast to the receivers the manifest registers for it.
    private void send(Intent intent) throws Exception {
        // Each receiver class is created by reflection, so each one needs a public no-argument
        // constructor.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        }
    }

    private void assertAlarmIn(long millis) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger time is checked within one minute of the expected delay, because the
        // expected value is based on the current time.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - millis) < 60000);
    }

    @Test
    public void bootThenEachAlarmAtItsTimeUpdatesAndRearms() throws Exception {
        ScanLibraryServer server = ScanLibraryServer.startPointed();
        SharedPreferences prefs = app.getSharedPreferences("acs_update", Context.MODE_PRIVATE);
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Services started by the boot broadcast are cleared, so the first service read in the
        // loop comes from the alarm.
        shadowOf(app).clearStartedServices();
        for (int update = 1; update <= 2; update++) {
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            // The wall clock can't be moved on: the stored update time moves back by the time to the alarm.
            long wait = Math.max(0, alarm.getTriggerAtMs() - System.currentTimeMillis());
            // If the alarm is 24 hours away, the stored time moves back 24 hours, and the receiver
            // then sees the update as due now.
            prefs.edit().putLong("last_update_time", prefs.getLong("last_update_time", 0) - wait).commit();
            // The alarm's saved intent is delivered as a broadcast, just as the system would do
            // when the alarm fires.
            send(shadowOf(alarm.operation).getSavedIntent());
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals("update_local_scan_library", service.getAction());
            ACSService acs = Robolectric.buildService(ACSService.class, service).create().startCommand(0, 1).get();
            waitFor(() -> shadowOf(acs).isStoppedBySelf());
            // The rearmed alarm must be exactly 24 hours after the update time that the service
            // just stored.
            assertEquals(prefs.getLong("last_update_time", 0) + 24 * 3600000L,
                    alarms.peekNextScheduledAlarm().getTriggerAtMs());
        }
        server.stop();
    }

    @Test
    public void bootRearmsTheAlarmWithTheStoredFrequency() throws Exception {
        app.getSharedPreferences("acs_update", Context.MODE_PRIVATE).edit()
                .putLong("last_update_time", System.currentTimeMillis() - 3600000L).commit();
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The last update was one hour ago, so boot schedules the next one 23 hours from now
        // instead of updating.
        assertAlarmIn(23 * 3600000L);
        // Every started service is drained, and none may be ACSService.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertNotEquals(ACSService.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void earlyOrUntargetedAlarmsAreIgnored() throws Exception {
        // The first broadcast has no package and runs while the update time is still 0, so it is
        // ignored even though an update would be due.
        send(new Intent("com.baidu.acs.UPDATE_LOCAL_LIBRARY"));
        app.getSharedPreferences("acs_update", Context.MODE_PRIVATE).edit()
                .putLong("last_update_time", System.currentTimeMillis()).commit();
        // This one is targeted at the app, but an update was stored just now, so it is too early.
        // Neither broadcast starts a service or schedules an alarm.
        send(new Intent("com.baidu.acs.UPDATE_LOCAL_LIBRARY").setPackage(app.getPackageName()));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(alarms.getNextScheduledAlarm());
    }
}
