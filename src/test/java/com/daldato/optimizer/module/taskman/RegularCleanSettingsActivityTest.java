/*
 * Tests RegularCleanSettingsActivity. Each switch writes a boolean to the regular_clean_settings
 * preferences and schedules or cancels an AlarmManager alarm, and the master switch cancels them
 * all. Firing the monthly thumbnail alarm by hand deletes thumbnails, raises the THUMBNAIL count
 * in CleanManager, and a new activity shows that count in its tip. Before each test the activity's
 * static sharedPrefs cache is cleared by reflection.
 */
package com.daldato.optimizer.module.taskman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.daldato.optimizer.channel.R;

import dxoptimizer.AppTrashType;
import dxoptimizer.CleanManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RegularCleanSettingsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;
    private SharedPreferences prefs;

    @Before
    public void resetCachedPrefs() throws Exception {
        // The static field outlives each test's application. A SharedPreferences object cached
        // from an earlier test would bypass the preferences this test reads.
        Field f = RegularCleanSettingsActivity.class.getDeclaredField("sharedPrefs");
        f.setAccessible(true);
        // The field is static, so set takes null as its instance.
        f.set(null, null);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The same file name the activity writes to, read here to check what it stored.
        prefs = app.getSharedPreferences("regular_clean_settings", Context.MODE_PRIVATE);
    }

    @Test
    public void switchesAreStoredAndSetOrCancelTheirAlarms() {
        RegularCleanSettingsActivity a = Robolectric.buildActivity(RegularCleanSettingsActivity.class).setup().get();
        a.findViewById(R.id.set_every_day_app_cache).performClick();
        a.findViewById(R.id.set_one_hour).performClick();
        assertTrue(prefs.getBoolean("pref_cache_app", false));
        assertTrue(prefs.getBoolean("pref_one_hour", false));
        // One alarm for each of the two switches turned on.
        assertEquals(2, alarms.getScheduledAlarms().size());

        a.findViewById(R.id.set_regular_clean).performClick();
        // The default given here is true, so the assertion only passes if false was actually
        // stored.
        assertFalse(prefs.getBoolean("pref_regular_clean", true));
        // Turning off the master switch cancels both alarms just scheduled.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void monthlyThumbnailAlarmDeletesThumbnailsAndTheTipCountsThem() throws Exception {
        File thumb = new File(Environment.getExternalStorageDirectory(), "DCIM/.thumbnails/x.jpg");
        thumb.getParentFile().mkdirs();
        thumb.createNewFile();
        RegularCleanSettingsActivity a = Robolectric.buildActivity(RegularCleanSettingsActivity.class).setup().get();
        a.findViewById(R.id.set_every_month_remain_pic).performClick();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The interval is 30 days in milliseconds.
        assertEquals(30 * AlarmManager.INTERVAL_DAY, alarm.interval);
        // The saved intent names the receiver class. The next line creates it by reflection
        // through its no-argument constructor and calls onReceive directly, which delivers the
        // alarm without waiting for it to fire.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        ((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).newInstance()).onReceive(app, fired);
        assertFalse(thumb.exists());
        // One deleted thumbnail gives a THUMBNAIL count of 1.
        assertEquals(1, CleanManager.getInstance(app).getCleanCount(AppTrashType.THUMBNAIL));

        // A new activity reads the stored count into its tip text.
        a = Robolectric.buildActivity(RegularCleanSettingsActivity.class).setup().get();
        TextView tips = a.findViewById(R.id.txtsettingtips);
        assertEquals(a.getString(R.string.trash_clean_count, 1), tips.getText().toString());
    }
}
