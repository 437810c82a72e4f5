/*
 * Drives UninstallAskActivity under Robolectric: given a package extra it shows one row per reason
 * string, and OK after ticking a row starts the system delete screen for that package, adds one to
 * that reason's counter in the stats preferences and finishes; with no package it finishes at
 * once.
 */
package com.daldato.optimizer.watcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.daldato.optimizer.channel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UninstallAskActivityTest {

    @Test
    public void okCountsTickedReasonAndUninstallsPackage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UninstallAskActivity.class)
                .putExtra("uninstall_pkg", "com.example.app");
        UninstallAskActivity activity = Robolectric.buildActivity(UninstallAskActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.uninstall_ask_listView);
        assertEquals(activity.getResources().getStringArray(R.array.uninstall_ask_reasons).length, list.getCount());
        // The ticked row's text is read from the adapter because the stats key is built from it
        // after the "uninstall_reason|" prefix.
        list.getChildAt(0).performClick();
        String reason = (String) list.getItemAtPosition(0);

        activity.findViewById(R.id.uninstall_ok).performClick();

        // Robolectric records launched intents instead of running them, so the delete request can
        // be inspected here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.app", started.getDataString());
        assertEquals(1, activity.getSharedPreferences("stats", Context.MODE_PRIVATE)
                .getInt("uninstall_reason|" + reason, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPackageClosesAtOnce() {
        assertTrue(Robolectric.buildActivity(UninstallAskActivity.class).setup().get().isFinishing());
    }
}
