/*
 * Tests the list that offers to replace or uninstall apps, using three packages seeded before the
 * activity is built. The list mixes header rows, whose text carries a count, with app rows. Tests
 * check those counts after the uninstall flow (an ACTION_DELETE intent followed by Devices.remove)
 * and the replace flow (an ACTION_VIEW intent for the downloaded apk followed by
 * ACTION_PACKAGE_REPLACED broadcasts). Both check again after repeated installs, removals or
 * broadcasts of the same package.
 */
package com.daldato.optimizer.module.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.appmanager.replace.ReplaceAppActivity;
import com.daldato.optimizer.module.paysecurity.Devices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReplaceAppActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ListView list;

    /** Notes has an official download, Flashlight none; Weather is signed officially. */
    @Before
    public void setUp() throws Exception {
        Devices.setUp();
        Devices.install("com.example.notes", "Notes", Devices.OTHER, 5, 10);
        Devices.install("com.example.flashlight", "Flashlight", Devices.OTHER, 1, 10);
        Devices.install("com.example.weather", "Weather", Devices.OFFICIAL, 21, 10);
        // The adapter is attached only after the installed apps are loaded, so setUp waits for it
        // before any test reads rows.
        list = Robolectric.buildActivity(ReplaceAppActivity.class).setup().get().findViewById(R.id.app_name_listview);
        Devices.waitUntil(() -> list.getAdapter() != null);
    }

    /**
     * Builds a fresh row view each call, so text read after a change shows the adapter's current
     * state.
     */
    private String text(int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void uninstallOfAnAppWithoutOfficialVersion() throws Exception {
        // Four rows are expected: a header at 0, Notes at 1, the uninstall header at 2 (a bare
        // TextView) and Flashlight at 3. Weather has no row.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Notes", text(1, R.id.app_name));
        assertEquals("Flashlight", text(3, R.id.app_name));
        assertEquals(app.getString(R.string.appmanager_uninstall_header, 1),
                ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());

        list.performItemClick(null, 3, 3);
        // The delete intent is started later, so the test waits until one is queued before taking
        // it.
        Devices.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_DELETE, shadowOf(app).getNextStartedActivity().getAction());
        // Removing the package stands for the user confirming the uninstall. The Flashlight row
        // should then show the uninstalled text and the header count falls from 1 to 0.
        Devices.remove("com.example.flashlight");
        Devices.waitUntil(() -> text(3, R.id.action).equals(app.getString(R.string.appmanager_uninstalled_text)));
        assertEquals(app.getString(R.string.appmanager_uninstall_header, 0),
                ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());

        // installed and removed again: still counted once
        Devices.install("com.example.flashlight", "Flashlight", Devices.OTHER, 1, 10);
        Devices.remove("com.example.flashlight");
        // Idles the looper so both package changes are handled before the header is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.appmanager_uninstall_header, 0),
                ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());
    }

    @Test
    public void replaceDownloadsAndInstallsTheOfficialApk() throws Exception {
        // Clicking the Notes row downloads the official apk, then starts ACTION_VIEW on a file
        // whose path ends with the package name and ".apk".
        list.performItemClick(null, 1, 1);
        Devices.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().getPath().endsWith("com.example.notes.apk"));

        // the official version installed, then updated: one replaced app
        Devices.install("com.example.notes", "Notes", Devices.OFFICIAL, 6, 10);
        // The same replace broadcast is sent twice, and the header is still expected to read 0,
        // not to fall once per broadcast.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.notes")));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.appmanager_replace_header, 0),
                ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }
}
