/*
 * Checks that BankUpdateListActivity lists only the installed bank app that has a newer version,
 * and that its update button ends in an ACTION_VIEW of that package's APK. Devices supplies the
 * package setup and waitUntil. The test waits with it because both the list and the install intent
 * appear asynchronously.
 */
package com.daldato.optimizer.module.paysecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BankUpdateListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Of two apps with a newer version on the server only the bank app is listed. */
    @Test
    public void listsBankAppsWithAnUpdateAndInstallsIt() throws Exception {
        Devices.setUp();
        Devices.install("com.example.bank.mobile", "Example Bank", Devices.OFFICIAL, 10, 10);
        Devices.install("com.example.notes", "Notes", Devices.OFFICIAL, 1, 10);
        ListView list = Robolectric.buildActivity(BankUpdateListActivity.class).setup().get().findViewById(R.id.list);
        // Waiting only for the first row and then asserting exactly one shows that the second app
        // was left out.
        Devices.waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Example Bank", ((TextView) row.findViewById(R.id.app_name)).getText().toString());

        // The install intent is not started synchronously with the click. peekNextStartedActivity
        // waits without removing it from the queue, so getNextStartedActivity can still take it.
        row.findViewById(R.id.update_btn).performClick();
        Devices.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The data path must end with the package name plus ".apk".
        assertTrue(install.getData().getPath().endsWith("com.example.bank.mobile.apk"));
    }
}
