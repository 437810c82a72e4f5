/*
 * Tests FloatWindowGuideActivity's dialog. OK opens the system overlay-permission settings for
 * this app's package, shows the guide toast and leaves the activity running. Cancel finishes the
 * activity.
 */
package com.daldato.optimizer.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.daldato.optimizer.channel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowGuideActivityTest {

    @Test
    public void openShowsOverlaySettingAndKeepsGuideBehindIt() {
        FloatWindowGuideActivity activity = Robolectric.buildActivity(FloatWindowGuideActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
        assertEquals(activity.getString(R.string.fw_guide_toast), ShadowToast.getTextOfLatestToast());
        // Not finishing keeps the guide activity in place under the settings screen it just
        // opened.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void alreadyEnabledCloses() {
        FloatWindowGuideActivity activity = Robolectric.buildActivity(FloatWindowGuideActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();

        assertTrue(activity.isFinishing());
    }
}
