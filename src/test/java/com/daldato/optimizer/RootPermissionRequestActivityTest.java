/*
 * Tests RootPermissionRequestActivity and its launchIfAllowed gate, which is steered by the
 * root.su system property. With an executable su script configured, the gate starts the screen.
 * Allow finishes it; once the background work is done, a root-granted toast appears, RootHelper
 * reports root as granted, and the gate starts nothing more. Back finishes the screen and shows
 * the root-later toast after a delay. With root.su set to an empty value, the gate starts nothing.
 */
package com.daldato.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.daldato.optimizer.channel.R;

import dxoptimizer.RootHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RootPermissionRequestActivityTest {

    @After
    public void tearDown() {
        // System properties last for the whole JVM, so without this a root.su value from one test
        // would leak into the next.
        System.clearProperty("root.su");
    }

    @Test
    public void allowRequestsRootThenLaunchIsNoLongerNeeded() throws Exception {
        // A su of its own, so that no root granted in an earlier test counts.
        File su = File.createTempFile("standin-su", ".sh");
        Files.copy(new File("stubs/standin/su.sh").toPath(), su.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The temp file is created without execute permission; it needs that permission to be run
        // as the su program.
        su.setExecutable(true);
        System.setProperty("root.su", su.getAbsolutePath());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RootPermissionRequestActivity.launchIfAllowed(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(RootPermissionRequestActivity.class.getName(), started.getComponent().getClassName());

        RootPermissionRequestActivity activity =
                Robolectric.buildActivity(RootPermissionRequestActivity.class, started).setup().get();
        activity.findViewById(R.id.allow).performClick();
        assertTrue(activity.isFinishing());
        // The grant finishes asynchronously. The loop polls at most 100 times 50 ms (about 5 s),
        // idling the main looper each time to run what was posted, until a toast exists.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.root_permission_granted), ShadowToast.getTextOfLatestToast());
        assertTrue(RootHelper.isRootGranted());

        // Root is granted by now, so the gate must start nothing.
        RootPermissionRequestActivity.launchIfAllowed(caller);
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void backTellsLaterThatRootCanBeGrantedLater() {
        RootPermissionRequestActivity activity =
                Robolectric.buildActivity(RootPermissionRequestActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // 1900 ms of looper time is not enough for the toast, but 200 ms more (2100 in total) is.
        // The delay therefore lies above 1900 ms and at most 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(activity.getString(R.string.root_permission_later), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noSuMeansNoScreen() {
        System.setProperty("root.su", "");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RootPermissionRequestActivity.launchIfAllowed(caller);
        assertNull(shadowOf(caller).getNextStartedActivity());
    }
}
