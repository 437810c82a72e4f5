/*
 * Starts AlarmFloatWindowService with an alarm type and a formatted amount, then inspects the
 * overlay views it adds through Robolectric's WindowManager shadow. The tests cover the title
 * chosen for each type and the removal of the overlay on destroy. They also cover the countdown of
 * type 4, which turns mobile data off and posts a notification, and the no-remind checkbox of type
 * 3. That checkbox state is read from FloatWindowSettings and from a month stored in the "netflow"
 * preferences.
 */
package com.daldato.optimizer.module.netflowmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.netflowmgr.floatwindow.AlarmFloatWindowService;

import dxoptimizer.FloatWindowSettings;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AlarmFloatWindowServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the service with the alarm_type and alarm_string extras, then runs create and one
     * startCommand. Callers expect the overlay to exist as soon as this returns, without idling
     * the looper.
     */
    private ServiceController<AlarmFloatWindowService> start(int type) {
        return Robolectric.buildService(AlarmFloatWindowService.class, new Intent().putExtra("alarm_type", type)
                .putExtra("alarm_string", "50 MB")).create().startCommand(0, 1);
    }

    /**
     * Views currently added through the app's WindowManager. Their count is how every test here
     * tells whether an alarm is on screen.
     */
    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) shadowOf(app.getSystemService(WindowManager.class))).getViews();
    }

    @Test
    public void eachTypeShowsItsAlarm() {
        // Types 1 and 2 expect alarm_title and types 3 and 4 expect alarm_beyond_title. Every type
        // must carry "50 MB" into the message. Destroying each service before the next pass keeps
        // the overlay count at exactly one per pass.
        for (int type = 1; type <= 4; type++) {
            ServiceController<AlarmFloatWindowService> c = start(type);
            assertEquals(1, overlays().size());
            View view = overlays().get(0);
            assertEquals(app.getString(type < 3 ? R.string.alarm_title : R.string.alarm_beyond_title), ((TextView) view.findViewById(R.id.title)).getText().toString());
            assertTrue(((TextView) view.findViewById(R.id.message)).getText().toString().contains("50 MB"));
            c.destroy();
            assertEquals(0, overlays().size());
        }
    }

    @Test
    public void countdownTurnsDataOffAndPostsTheNotification() {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // Data is enabled first, so the later false reading shows that the service itself turned
        // it off.
        shadowOf(tm).setDataEnabled(true);
        ServiceController<AlarmFloatWindowService> c = start(4);
        // Twenty-one seconds of main-looper time run the countdown to its end. Afterwards data is
        // off, notification id 5 is posted and the overlay has been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertFalse(tm.isDataEnabled());
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(5));
        assertEquals(0, overlays().size());
        c.destroy();
    }

    @Test
    public void noRemindDropsTheMonthExceededAlarm() {
        ServiceController<AlarmFloatWindowService> c = start(3);
        View box = overlays().get(0).findViewById(R.id.checkbox);
        long t = SystemClock.uptimeMillis();
        // A DOWN followed by an UP at the same point reaches the checkbox as a real tap, going
        // through its touch handling instead of performClick.
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(FloatWindowSettings.getInstance(app).isNoRemindEnabled());
        c.destroy();
        // With no-remind stored, a fresh type-3 start adds no overlay at all.
        c = start(3);
        assertEquals(0, overlays().size());
        c.destroy();
        // Chosen last month: the alarm shows again.
        SharedPreferences prefs = app.getSharedPreferences("netflow", 0);
        // Decrementing the stored alarm_no_remind_month reaches the last-month state without
        // moving the clock. The key is read with default 0 before the decrement.
        prefs.edit().putInt("alarm_no_remind_month", prefs.getInt("alarm_no_remind_month", 0) - 1).commit();
        c = start(3);
        assertEquals(1, overlays().size());
        c.destroy();
    }
}
