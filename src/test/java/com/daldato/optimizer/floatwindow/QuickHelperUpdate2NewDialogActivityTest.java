/*
 * Tests QuickHelperUpdate2NewDialogActivity, which takes the path of a new APK from the
 * new_app_path extra and shows a dialog. OK starts a VIEW intent on that path and finishes the
 * activity; Cancel starts nothing and finishes it.
 */
package com.daldato.optimizer.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.daldato.optimizer.channel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuickHelperUpdate2NewDialogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test builds the activity with the same extra. The file need not exist, because only
     * the resulting intent is checked.
     */
    private QuickHelperUpdate2NewDialogActivity start() {
        Intent intent = new Intent(app, QuickHelperUpdate2NewDialogActivity.class)
                .putExtra("new_app_path", "/data/local/tmp/helper.apk");
        return Robolectric.buildActivity(QuickHelperUpdate2NewDialogActivity.class, intent).setup().get();
    }

    @Test
    public void okInstallsTheNewApk() {
        QuickHelperUpdate2NewDialogActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("file:///data/local/tmp/helper.apk", started.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterInstallsNothing() {
        QuickHelperUpdate2NewDialogActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
