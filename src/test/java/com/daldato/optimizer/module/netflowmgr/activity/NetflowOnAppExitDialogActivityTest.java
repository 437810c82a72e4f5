/*
 * Exercises the dialog buttons of NetflowOnAppExitDialogActivity and its handling of a second
 * launch intent. OK with no-remind ticked turns the exit reminder off and counts one event in the
 * "stats" preferences. On Robolectric's default device it also shows the no-VPN toast before
 * finishing. Cancel finishes and leaves the reminder as it was. The last test delivers a second
 * exit through newIntent and expects the dialog to name the later app.
 */
package com.daldato.optimizer.module.netflowmgr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.paysecurity.Devices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetflowOnAppExitDialogActivityTest {
    /**
     * Default true, so a true result means the reminder was either never written or is still on.
     */
    private static boolean exitReminder(Context context) {
        return context.getSharedPreferences("netflow", Context.MODE_PRIVATE).getBoolean("exit_reminder", true);
    }

    @Test
    public void okWithNoRemindTurnsReminderOffAndActsOnSaveFlowResult() {
        NetflowOnAppExitDialogActivity activity =
                Robolectric.buildActivity(NetflowOnAppExitDialogActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.checkbox).performClick();

        dialog.findViewById(R.id.ok_btn).performClick();

        assertFalse(exitReminder(activity));
        // The counter is read with default 0, so 1 means the OK path incremented it exactly once.
        assertEquals(1, activity.getSharedPreferences("stats", Context.MODE_PRIVATE).getInt("sftc|aedcnpb", 0));
        // Robolectric's device has a SIM and a network but has not granted the VPN: code 2.
        assertEquals(activity.getString(R.string.saveflow_novpn_message), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesAndKeepsReminder() {
        NetflowOnAppExitDialogActivity activity =
                Robolectric.buildActivity(NetflowOnAppExitDialogActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();

        assertTrue(exitReminder(activity));
        assertTrue(activity.isFinishing());
    }

    /**
     * Packs pkgName and usedNetflow into the bundle that the activity reads from the "extra.data"
     * extra.
     */
    private static Intent exited(String pkg, long used) {
        Bundle data = new Bundle();
        data.putString("pkgName", pkg);
        data.putLong("usedNetflow", used);
        return new Intent().putExtra("extra.data", data);
    }

    @Test
    public void aSecondExitShowsTheSecondApp() throws Exception {
        // Both packages are installed so their labels can be resolved. The message is then checked
        // for Maps, the label of the package in the second intent.
        Devices.install("com.example.notes", "Notes", Devices.OTHER, 1, 10);
        Devices.install("com.example.maps", "Maps", Devices.OTHER, 1, 10);
        ActivityController<NetflowOnAppExitDialogActivity> c = Robolectric.buildActivity(
                NetflowOnAppExitDialogActivity.class, exited("com.example.notes", 2048)).setup();
        // newIntent hands the second exit to the activity already running, instead of building a
        // new one.
        c.newIntent(exited("com.example.maps", 4096));

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertTrue(message.getText().toString().contains("Maps"));
    }
}
