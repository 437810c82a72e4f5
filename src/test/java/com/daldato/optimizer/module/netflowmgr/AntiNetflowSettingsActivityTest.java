/*
 * Drives AntiNetflowSettingsActivity through its real views and reads the results back from
 * NetflowSettings and NetflowPrefs. The first test checks that, with monitoring off, the settings
 * are disabled behind a visible tip. Its button turns monitoring and the settings back on. The
 * second test opens the background threshold dialog and checks that its OK button is enabled only
 * while the field holds a number.
 */
package com.daldato.optimizer.module.netflowmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.netflowmgr.activity.AntiNetflowSettingsActivity;

import dxoptimizer.NetflowPrefs;
import dxoptimizer.NetflowSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AntiNetflowSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void monitorOffDisablesAllUntilTheTipTurnsItOn() {
        // Monitoring is switched off before the activity is built, so the first layout already
        // shows the tip.
        NetflowSettings.getInstance(app).setMonitorEnabled(false);
        AntiNetflowSettingsActivity a = Robolectric.buildActivity(AntiNetflowSettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.monitor_close_tips).getVisibility());
        assertFalse(a.findViewById(R.id.netflow_lockscreen).isEnabled());
        a.findViewById(R.id.tips_button).performClick();
        assertTrue(NetflowSettings.getInstance(app).isMonitorEnabled());
        assertTrue(a.findViewById(R.id.netflow_lockscreen).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.monitor_close_tips).getVisibility());
        // After the lock-screen item is turned on, the background threshold is still disabled. The
        // other test enables background first, before it uses the threshold.
        a.findViewById(R.id.netflow_lockscreen).performClick();
        assertTrue(NetflowPrefs.isLockScreenEnabled(app));
        assertFalse(a.findViewById(R.id.netflow_background_threshold).isEnabled());
    }

    @Test
    public void thresholdStoresANumberAndRefusesAnEmptyOne() {
        // Background is enabled before the activity is built, so the threshold item can be clicked
        // and opens its dialog.
        NetflowPrefs.setBackgroundEnabled(app, true);
        AntiNetflowSettingsActivity a = Robolectric.buildActivity(AntiNetflowSettingsActivity.class).setup().get();
        a.findViewById(R.id.netflow_background_threshold).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.edit_threshold);
        // The field starts at 10 when no threshold has been stored. Emptying it disables OK,
        // typing 25 enables OK again, and OK then stores 25.
        assertEquals("10", edit.getText().toString());
        edit.setText("");
        assertFalse(dialog.findViewById(R.id.ok_btn).isEnabled());
        edit.setText("25");
        assertTrue(dialog.findViewById(R.id.ok_btn).isEnabled());
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(25, NetflowPrefs.getThreshold(app));
    }
}
