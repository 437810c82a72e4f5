/*
 * Robolectric tests for BootScanAppAndUninstallMyself. Started normally, the activity adds one to
 * the "alex|alsd" count in the "stats" preferences and shows a dialog; its OK button starts the
 * platform uninstall screen for this app's own package and finishes the activity. When the package
 * carries the system flag, the activity finishes at once without any dialog.
 */
package com.daldato.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.daldato.optimizer.channel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BootScanAppAndUninstallMyselfTest {

    @Test
    public void okUninstallsThisAppAndCountsTheDialog() {
        BootScanAppAndUninstallMyself activity =
                Robolectric.buildActivity(BootScanAppAndUninstallMyself.class).setup().get();
        // The count is read straight after setup, before any click, so the increment must happen
        // while the activity starts.
        assertEquals(1, activity.getSharedPreferences("stats", Context.MODE_PRIVATE).getInt("alex|alsd", 0));

        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        // This is the same package name the second test looks up as the app's own, so OK
        // uninstalls the running app itself.
        assertEquals("package:com.daldato.optimizer.channel", started.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void systemAppClosesWithoutDialog() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo self = pm.getPackageInfo("com.daldato.optimizer.channel", 0);
        // Setting the flag here only changes this PackageInfo object; installPackage on the next
        // line registers it with the shadow package manager before the activity is built.
        self.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        shadowOf(pm).installPackage(self);

        BootScanAppAndUninstallMyself activity =
                Robolectric.buildActivity(BootScanAppAndUninstallMyself.class).setup().get();

        assertTrue(activity.isFinishing());
        // The latest-dialog record is empty for this test, so null shows the activity finished
        // without creating a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
