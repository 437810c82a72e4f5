/*
 * Drives the data-usage alarm activity through intents built by alarm(). Each intent carries a
 * bundle under "extra.netflow.dialog_bundle", holding a package name and two byte counts, plus an
 * alarm type. Tests check the dialog text for type 2 and that a second alarm for the same package
 * and type finishes the first. Others check that the night-mode link turns on the night setting,
 * and that the alarm closes on Home or with an empty package name.
 */
package com.daldato.optimizer.module.billguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import dxoptimizer.NetflowPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NetFlowAlarmActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private NetFlowAlarmActivity start(int type) {
        return alarm("com.example.video", type).setup().get();
    }

    /**
     * Returns the controller before setup, so a test can drive later lifecycle steps such as
     * userLeaving.
     */
    private ActivityController<NetFlowAlarmActivity> alarm(String pkg, int type) {
        Bundle b = new Bundle();
        b.putString("extra.netflow.pkgname", pkg);
        // 5 * 1024 * 1024 = 5242880 bytes, which the usage text is expected to show as "5 MB". The
        // night use is 1024 * 1024 = 1048576 bytes.
        b.putLong("extra.netflow.useflow", 5 * 1024 * 1024);
        b.putLong("extra.netflow.night_use", 1024 * 1024);
        Intent intent = new Intent(app, NetFlowAlarmActivity.class)
                .putExtra("extra.netflow.dialog_bundle", b).putExtra("extra.netflow_alarm_type", type);
        return Robolectric.buildActivity(NetFlowAlarmActivity.class, intent);
    }

    @Test
    public void maliceAlarmShowsAppUsage() {
        start(2);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.billguard_alarm_malice_dialog_title),
                ((TextView) d.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.usage)).getText().toString().contains("5 MB"));
    }

    @Test
    public void newAlarmOfSameAppAndTypeReplacesTheOld() {
        NetFlowAlarmActivity first = start(4);
        // A second alarm for the same package and type 4 should make the first activity finish.
        start(4);
        assertTrue(first.isFinishing());
    }

    @Test
    public void nightModeLinkSwitchesNightProtectionOn() {
        NetFlowAlarmActivity a = start(4);
        // The link sits in the dialog, not the activity layout, so it is looked up through the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.open_night_mode).performClick();
        assertTrue(NetflowPrefs.isNightEnabled(app));
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeClosesTheAlarmAndNoPackageShowsNone() {
        ActivityController<NetFlowAlarmActivity> c = alarm("com.example.video", 4).setup();
        // userLeaving stands for pressing Home, which should finish the alarm.
        c.userLeaving();
        assertTrue(c.get().isFinishing());

        // Clears the recorded dialogs so the null check below sees only what the empty-package
        // alarm shows.
        ShadowDialog.reset();
        assertTrue(alarm("", 4).setup().get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
