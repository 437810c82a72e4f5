package com.baidu.security.scansdk;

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
import android.content.pm.ResolveInfo;

import com.baidu.security.scansdk.service.ACSService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    // Delivers the broadcast to the receivers the manifest registers for it.
    private void send(Intent intent) throws Exception {
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        }
    }

    private void assertAlarmIn(long millis) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - millis) < 60000);
    }

    @Test
    public void alarmStartsTheUpdateAndRearmsTheAlarm() throws Exception {
        send(new Intent("com.baidu.acs.UPDATE_LOCAL_LIBRARY").setPackage(app.getPackageName()));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ACSService.class.getName(), service.getComponent().getClassName());
        assertEquals("update_local_scan_library", service.getAction());
        assertAlarmIn(24 * 3600000L);
    }

    @Test
    public void bootRearmsTheAlarmWithTheStoredFrequency() throws Exception {
        app.getSharedPreferences("acs_update", Context.MODE_PRIVATE).edit()
                .putLong("last_update_time", System.currentTimeMillis() - 3600000L).commit();
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertAlarmIn(23 * 3600000L);
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertNotEquals(ACSService.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void earlyOrUntargetedAlarmsAreIgnored() throws Exception {
        send(new Intent("com.baidu.acs.UPDATE_LOCAL_LIBRARY"));
        app.getSharedPreferences("acs_update", Context.MODE_PRIVATE).edit()
                .putLong("last_update_time", System.currentTimeMillis()).commit();
        send(new Intent("com.baidu.acs.UPDATE_LOCAL_LIBRARY").setPackage(app.getPackageName()));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(alarms.getNextScheduledAlarm());
    }
}
