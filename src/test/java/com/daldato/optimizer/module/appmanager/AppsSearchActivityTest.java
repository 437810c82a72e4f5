/*
 * Runs the app-search screens under Robolectric and follows one search result from query to
 * installed app. Each test resets the shared device model with Devices.setUp, types into the
 * search box and clicks the button, then polls with Devices.waitUntil, since results, paging and
 * downloads finish later. A second test covers a blank query and no active network. A third builds
 * the details screen on its own and checks the result code and package it hands back.
 */
package com.daldato.optimizer.module.appmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;
import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchDetailsActivity;
import com.daldato.optimizer.module.paysecurity.Devices;

import dxoptimizer.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsSearchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so the screen starts from the reset device state.
        Devices.setUp();
        activity = Robolectric.buildActivity(AppsSearchActivity.class).setup().get();
        list = activity.findViewById(R.id.searchresult_list);
    }

    /**
     * Only sets the text and clicks. The search itself finishes later, so callers must wait or
     * idle the looper before checking the list.
     */
    private void search(String text) throws Exception {
        ((TextView) activity.findViewById(R.id.appssearch_edit)).setText(text);
        activity.findViewById(R.id.appssearch_btn).performClick();
    }

    /**
     * Builds a fresh row view from the adapter on each call, so the label reflects the adapter's
     * data at that moment rather than a recycled view.
     */
    private String action(int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.action)).getText().toString();
    }

    @Test
    public void searchesPageByPageThenDownloadsAndInstalls() throws Exception {
        search("app");
        // With a footer attached, the adapter count includes the footer, so position 20 is the
        // last of the 21 entries. Clicking it is expected to load the next page. The footer is
        // expected to be gone once 25 rows are in.
        Devices.waitUntil(() -> list.getAdapter().getCount() == 21);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getFooterViewsCount());
        list.getAdapter().getView(20, null, list).performClick();
        Devices.waitUntil(() -> list.getAdapter().getCount() == 25);
        assertEquals(0, list.getFooterViewsCount());

        String notes = "com.example.notes";
        assertEquals("Notes", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.app_name)).getText().toString());
        // Row 3 is the Notes row checked above. Its click starts the details screen for a result,
        // with the AppInfo under "extra.data".
        list.performItemClick(null, 3, 3);
        assertEquals(notes, ((AppInfo) shadowOf(activity).getNextStartedActivityForResult().intent
                .getSerializableExtra("extra.data")).packageName);
        // Clicking the row's action view starts the download. The label turns to the install text
        // only when the download is done, hence the wait.
        list.getAdapter().getView(3, null, list).findViewById(R.id.action).performClick();
        Devices.waitUntil(() -> action(3).equals(app.getString(R.string.appmanager_action_install)));
        assertEquals(app.getString(R.string.appmanager_action_install), action(3));

        Devices.install(notes, "Notes", Devices.OFFICIAL, 5, 10);
        // Devices.install only records the package. The row changes to the open label after this
        // ACTION_PACKAGE_ADDED broadcast reaches the screen.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + notes)));
        Devices.waitUntil(() -> action(3).equals(app.getString(R.string.appmanager_action_open)));
        assertEquals(app.getString(R.string.appmanager_action_open), action(3));
    }

    @Test
    public void blankQueryDoesNothingAndOfflineShowsNoNetwork() throws Exception {
        search("  ");
        // A whitespace-only query is expected to start nothing. Idling the main looper runs any
        // posted work before the hot words and loading views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hotwordslayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.searchresult_loading).getVisibility());

        // A null active NetworkInfo makes the ConnectivityManager report no network, so the next
        // search should show the no-network view.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search("app");
        Devices.waitUntil(() -> activity.findViewById(R.id.searchresult_nonetwork).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchresult_nonetwork).getVisibility());
    }

    @Test
    public void detailsDownloadReturnsTheChangedPackage() throws Exception {
        AppInfo weather = new AppInfo();
        weather.packageName = "com.example.weather";
        weather.name = "Weather";
        weather.downloadUrl = "http://apk.market.example/com.example.weather.apk";
        Intent intent = new Intent(app, AppsSearchDetailsActivity.class).putExtra("extra.data", weather)
                .putExtra("extra.project", "appssearch");
        Activity details = Robolectric.buildActivity(AppsSearchDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.action).performClick();
        // The download ends off the main thread, so the test polls for result code 1000 before
        // reading the package back from "extra.pkg".
        Devices.waitUntil(() -> shadowOf(details).getResultCode() == 1000);
        assertEquals(1000, shadowOf(details).getResultCode());
        assertEquals("com.example.weather", shadowOf(details).getResultIntent().getStringExtra("extra.pkg"));
    }
}
