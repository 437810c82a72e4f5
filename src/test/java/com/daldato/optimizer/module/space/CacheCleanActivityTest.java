/*
 * Runs CacheCleanActivity against two installed apps whose cache sizes are registered in
 * Robolectric's StorageStatsManager. Cleaning everything empties both caches, and a second press
 * finishes the activity with RESULT_OK and the total size. Without root, a row's button asks for
 * confirmation and then opens the system app-details page. With root.su pointing at su.sh, the row
 * is cleaned in place and stays listed, marked cleaned. The list fills in the background, so each
 * test waits through Wait.until, and Wait.dropRoot runs after every test.
 */
package com.daldato.optimizer.module.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.daldato.optimizer.channel.R;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanActivityTest {

    @Before
    public void installAppsWithCaches() {
        // Reset before every test. withRootARowIsCleanedInPlace overrides it after this runs.
        System.setProperty("root.su", "");
        Application app = RuntimeEnvironment.getApplication();
        StorageStatsManager ssm = (StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE);
        String[] pkgs = { "com.example.maps", "com.example.news" };
        for (int i = 0; i < pkgs.length; i++) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = pkgs[i];
            pi.applicationInfo = new ApplicationInfo();
            pi.applicationInfo.packageName = pkgs[i];
            pi.applicationInfo.nonLocalizedLabel = "App" + i;
            shadowOf(app.getPackageManager()).installPackage(pi);
            StorageStats stats = new StorageStats();
            // Gives 2000 bytes for com.example.maps and 4000 for com.example.news, so the cleaned
            // total is 2000 + 4000 = 6000.
            stats.cacheBytes = 2000 * (i + 1);
            // Stats are keyed by the default volume, the package and the current user, the same
            // keys the assertions below query.
            shadowOf(ssm).addStorageStats(StorageManager.UUID_DEFAULT, pkgs[i], Process.myUserHandle(), stats);
        }
    }

    @After
    public void dropRoot() {
        // Runs after every test, including the one that grants root, so its root state does not
        // carry into later tests.
        Wait.dropRoot();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listsCachesAndCleanAllReturnsTheSizeToTheStorageLowCaller() throws Exception {
        // extra.from 11 marks the storage-low caller named in the test, and the result intent at
        // the end is checked under it.
        Intent intent = new Intent().putExtra("extra.from", 11);
        CacheCleanActivity a = Robolectric.buildActivity(CacheCleanActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.space_cache_list);
        // The list is filled by a background job, so the looper is pumped until both apps appear.
        Wait.until(() -> list.getAdapter().getCount() == 2);
        // The info bar counts the listed apps, so this prefix depends on the English strings.
        assertTrue(text(a, R.id.info_bar).startsWith("2 apps hold"));

        // The same button starts the clean here and, once cleaning is done, finishes the screen
        // below.
        a.findViewById(R.id.space_cache_button).performClick();
        // The bottom button switching to the finish label is the visible sign that cleaning has
        // ended.
        Wait.until(() -> text(a, R.id.bottom_button).equals(a.getString(R.string.common_finish)));
        assertEquals(a.getString(R.string.space_cache_page_tip_cleaned), text(a, R.id.info_bar));
        StorageStatsManager ssm = a.getSystemService(StorageStatsManager.class);
        for (String pkg : new String[] { "com.example.maps", "com.example.news" }) {
            assertEquals(0, ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle())
                    .getCacheBytes());
        }

        a.findViewById(R.id.space_cache_button).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result carries 2000 + 4000 = 6000 bytes as a long extra under
        // extra_storage_low_request.
        assertEquals(6000L, shadowOf(a).getResultIntent().getLongExtra("extra_storage_low_request", 0));
    }

    @Test
    public void withoutRootARowAsksThenOpensTheAppDetailsPage() throws Exception {
        CacheCleanActivity a = Robolectric.buildActivity(CacheCleanActivity.class).setup().get();
        ListView list = a.findViewById(R.id.space_cache_list);
        Wait.until(() -> list.getAdapter().getCount() == 2);

        // Row 0's own button. Without root it opens a confirmation dialog instead of cleaning.
        list.getAdapter().getView(0, null, list).findViewById(R.id.space_cache_item_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // Only the prefix is checked, because the test does not fix which of the two apps is row
        // 0.
        assertTrue(started.getData().toString().startsWith("package:com.example."));
    }

    @Test
    public void withRootARowIsCleanedInPlace() throws Exception {
        // The absolute path is resolved from the working directory the tests run in.
        System.setProperty("root.su", new java.io.File("stubs/standin/su.sh").getAbsolutePath());
        CacheCleanActivity a = Robolectric.buildActivity(CacheCleanActivity.class).setup().get();
        ListView list = a.findViewById(R.id.space_cache_list);
        Wait.until(() -> list.getAdapter().getCount() == 2);

        list.getAdapter().getView(0, null, list).findViewById(R.id.space_cache_item_button).performClick();
        // The count in the info bar falls from 2 to 1 once one row has been cleaned.
        Wait.until(() -> text(a, R.id.info_bar).startsWith("1 apps hold"));
        // The cleaned row stays in the list at position 0 and is flagged, not removed.
        assertTrue(((dxoptimizer.CacheItem) list.getAdapter().getItem(0)).cleaned);
    }
}
