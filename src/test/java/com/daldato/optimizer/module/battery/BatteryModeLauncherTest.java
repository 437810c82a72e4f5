/*
 * Checks where BatteryModeLauncher sends the user. It opens the guide when the companion is
 * absent, opens the companion's mode dialog when it resolves, and shows a toast when the companion
 * is disabled while "root.su" is set. The companion is registered through
 * BatteryGuideActivityTest.installCompanion, and tearDown clears the property.
 */
package com.daldato.optimizer.module.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.daldato.optimizer.channel.R;

@RunWith(RobolectricTestRunner.class)
public class BatteryModeLauncherTest {
    private static final String COMPANION = BatteryGuideActivityTest.COMPANION;

    @After
    public void tearDown() {
        System.clearProperty("root.su");
    }

    private Activity start() {
        return Robolectric.buildActivity(BatteryModeLauncher.class).setup().get();
    }

    @Test
    public void withoutTheCompanionItOpensTheGuide() {
        Activity a = start();

        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BatteryGuideActivity.class.getName(), guide.getComponent().getClassName());
        // Compares the whole flag set, so any flag beyond NEW_TASK and CLEAR_TASK would fail the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, guide.getFlags());
        assertTrue(a.isFinishing());
    }

    @Test
    public void opensTheCompanionsModeDialog() {
        // Registers the mode dialog under the SETTINGLISTDIALOG action, which the launcher is
        // expected to resolve.
        BatteryGuideActivityTest.installCompanion(COMPANION + ".mode.ModeSelectDialog",
                COMPANION + ".SETTINGLISTDIALOG");
        start();

        assertEquals(COMPANION + ".mode.ModeSelectDialog", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disabledCompanionWithoutRootIsReported() {
        System.setProperty("root.su", "");
        BatteryGuideActivityTest.installCompanion(COMPANION + ".mode.ModeSelectDialog",
                COMPANION + ".SETTINGLISTDIALOG");
        // Disables the companion package through the package manager before start, so the launcher
        // sees it disabled on launch.
        RuntimeEnvironment.getApplication().getPackageManager().setApplicationEnabledSetting(COMPANION,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        Activity a = start();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.BatteryMainTain_disabled),
                ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
