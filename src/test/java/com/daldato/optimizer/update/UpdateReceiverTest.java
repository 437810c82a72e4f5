/*
 * Sends this app's NEW_UPDATE broadcast, with version name "2.0" and a JSON description, and
 * checks the notification that results. With all five keys present, it posts one notification
 * whose title comes from notify_title and whose actions come in the order skip, then update. It
 * also sets update_notified in the notification preferences and raises the track|nf counter in
 * stats. If the message and button keys are missing, nothing is posted and the flag stays unset.
 */
package com.daldato.optimizer.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void send(String desc) {
        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(new Intent("com.daldato.appupdate.intent.NEW_UPDATE").setPackage(app.getPackageName())
                .putExtra("new-vn", "2.0").putExtra("update-dspt", desc));
        // Runs the main looper so the broadcast is delivered before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newUpdatePostsNotificationWithSkipAndUpdate() {
        // Gives all five keys. notify_msg includes HTML bold markup.
        send("{\"notify_title\":\"New version 2.0\",\"notify_ticker\":\"Update ready\","
                + "\"notify_msg\":\"Faster <b>cleaning</b>\",\"notify_skip\":\"Skip\",\"notify_update\":\"Update\"}");

        // get(0) throws if no notification was posted.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("New version 2.0", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Skip", n.actions[0].title.toString());
        assertEquals("Update", n.actions[1].title.toString());
        assertTrue(app.getSharedPreferences("notification", Context.MODE_PRIVATE).getBoolean("update_notified", false));
        // A single notified update raises the counter from 0 to 1.
        assertEquals(1, app.getSharedPreferences("stats", Context.MODE_PRIVATE).getInt("track|nf", 0));
    }

    @Test
    public void missingKeyShowsNothing() {
        // Only the title and ticker are given. notify_msg, notify_skip and notify_update are
        // absent.
        send("{\"notify_title\":\"New version 2.0\",\"notify_ticker\":\"Update ready\"}");

        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertFalse(app.getSharedPreferences("notification", Context.MODE_PRIVATE).getBoolean("update_notified", false));
    }
}
