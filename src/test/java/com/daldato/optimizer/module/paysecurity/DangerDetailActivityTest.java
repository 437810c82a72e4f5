/*
 * Drives DangerDetailActivity under Robolectric for a package given in the extra.pkg extra.
 * Confirming "replace" starts an ACTION_DELETE request and then, once the package is gone, an
 * ACTION_VIEW of an apk named after it. Confirming "ignore" stores the package in DangerAppDb, and
 * a reopened screen shows the ignored state. A package that is not installed makes the screen
 * finish. Before each test, setUp starts the market servers through Devices and installs the
 * wallet signed with OTHER.
 */
package com.daldato.optimizer.module.paysecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.daldato.optimizer.channel.R;

import dxoptimizer.DangerAppDb;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DangerDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Devices.setUp();
        Devices.install("com.example.pay.wallet", "Pay Wallet", Devices.OTHER, 30, 10);
    }

    private Activity start(String pkg) {
        Intent intent = new Intent(app, DangerDetailActivity.class).putExtra("extra.pkg", pkg);
        Activity a = Robolectric.buildActivity(DangerDetailActivity.class, intent).setup().get();
        // Advances the main looper by 600 ms so that work queued or delayed during setup has run
        // before the caller reads any views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return a;
    }

    @Test
    public void replaceUninstallsTheFakeThenInstallsTheOfficialApk() throws Exception {
        Activity a = start("com.example.pay.wallet");
        View replace = a.findViewById(R.id.right_btn);
        assertEquals(View.VISIBLE, replace.getVisibility());
        replace.performClick();
        // The latest dialog is the confirmation opened by the click just above, and its ok button
        // confirms the choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // The delete request is started asynchronously, so the looper is run until an activity has
        // been started. peek leaves that intent queued for the next line to take.
        Devices.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_DELETE, shadowOf(app).getNextStartedActivity().getAction());

        // Removing the package and sending its broadcast is what moves the screen on to
        // installing. Without it no second intent appears, and getNextStartedActivity returns null
        // once waitUntil gives up.
        Devices.remove("com.example.pay.wallet");
        Devices.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(a.isFinishing());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at a file whose name is the package name plus ".apk".
        assertTrue(install.getData().getPath().endsWith("com.example.pay.wallet.apk"));
    }

    @Test
    public void ignoreIsKept() {
        start("com.example.pay.wallet").findViewById(R.id.left_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(DangerAppDb.getInstance(app).isIgnored("com.example.pay.wallet"));

        // A second activity for the same package must read the ignore flag back from DangerAppDb,
        // which shows the flag outlives the first screen.
        Activity again = start("com.example.pay.wallet");
        Button ignored = again.findViewById(R.id.left_btn);
        assertFalse(ignored.isEnabled());
        assertEquals(app.getString(R.string.detail_paysecurity_ignored), ignored.getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.right_btn).getVisibility());
    }

    @Test
    public void unknownPackageClosesTheScreen() {
        // This package was never installed through Devices, so the screen finishes during setup.
        assertTrue(start("com.example.not.installed").isFinishing());
    }
}
