/*
 * Tests UninstallerActivity: it shows a dialog on start, and OK starts the platform uninstall
 * screen for the package cn.com.valrerix.android, not this app's own package, then finishes the
 * activity.
 */
package com.daldato.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import cn.com.valrerix.android.mainui.UninstallerActivity;

import com.daldato.optimizer.channel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UninstallerActivityTest {

    @Test
    public void uninstallButtonStartsUninstallOfOldVersionAndCloses() {
        UninstallerActivity activity = Robolectric.buildActivity(UninstallerActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ok_btn).performClick();
        // Idling runs any work the click posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        // The target is a package other than the running app, so this checks the name passed in
        // the URI, not just the uninstall action.
        assertEquals("package:cn.com.valrerix.android", started.getDataString());
        assertTrue(activity.isFinishing());
    }
}
