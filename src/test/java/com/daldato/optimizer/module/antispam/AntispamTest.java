/*
 * Tests the antispam report dialog, the report screen and the achievement screen against
 * AntispamServer, which is started before each test with its base URL kept in server. The dialog
 * loads label choices in the background and shows the number's district, and its label buttons
 * store labels in the LabelStore from AntispamManager's singleton. Its "other" button opens
 * ReportActivity on the AddReport tab, where a checked label is saved for a typed number.
 * StrangerAchieveActivity lists stored labels and fetches a help count from the server on refresh.
 * waitFor is used wherever background work has to finish first.
 */
package com.daldato.optimizer.module.antispam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.antispam.report.ReportDialogActivity;
import com.daldato.optimizer.module.antispam.ui.WheelView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import dxoptimizer.AntispamManager;
import dxoptimizer.LabelStore;
import standin.AntispamServer;

@RunWith(RobolectricTestRunner.class)
public class AntispamTest {
    private String server;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps records posted in one test from reaching another.
        server = AntispamServer.start();
    }

    /**
     * Polls at most 500 times with a 10 ms sleep (about 5 s), idling the main looper each time.
     * The final assert fails the test if the condition never became true.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private LabelStore store() {
        // All label reads and writes in these tests go through this one store, which is the same
        // store the screens under test use.
        return AntispamManager.getInstance().getLabelStore(RuntimeEnvironment.getApplication());
    }

    private ReportDialogActivity dialog(String number) {
        return Robolectric.buildActivity(ReportDialogActivity.class,
                ReportDialogActivity.createIntent(RuntimeEnvironment.getApplication(), number)).setup().get();
    }

    /**
     * Sends a body only when one is given and returns the response decoded as UTF-8. A status of
     * 400 or above makes getInputStream throw, so a rejected request fails the test.
     */
    private static String http(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void labelButtonStoresLabelWithToastAndMark() throws Exception {
        ReportDialogActivity a = dialog("13800138000");
        // The button's tag is set only once the label choices have loaded; a click before that
        // saves nothing, as the next test shows.
        waitFor(() -> a.findViewById(R.id.btn_harass).getTag() != null);
        assertEquals("Beijing", ((TextView) a.findViewById(R.id.district)).getText().toString());
        a.findViewById(R.id.btn_harass).performClick();
        assertEquals("Harassment", store().getLabel("13800138000"));
        assertEquals(a.getString(R.string.antispam_report_add_new_label_success_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_marked_icon).getVisibility());
    }

    @Test
    public void labelButtonBeforeTheLabelsLoadSavesNothing() {
        // A no-op executor drops every AsyncTask, so the labels never load. A click must then save
        // nothing and leave the dialog open.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        ReportDialogActivity a = dialog("13800138000");
        a.findViewById(R.id.btn_harass).performClick();
        assertNull(store().getLabel("13800138000"));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void cloudLabelsComeFirstThenDefaults() throws Exception {
        // Posting this line under uid=other gives the server a record for the number before the
        // dialog opens, so that record is loaded together with the defaults.
        http("POST", server + "/antispam/achieve?uid=other", "02112345678 1\n");
        ReportDialogActivity a = dialog("02112345678");
        waitFor(() -> a.findViewById(R.id.btn_harass).getTag() != null);
        assertEquals(1, a.findViewById(R.id.btn_harass).getTag());
        assertEquals(9, a.findViewById(R.id.btn_advert).getTag());
    }

    @Test
    public void otherOpensReportScreenAndCancelMarkRemovesLabel() throws Exception {
        ReportDialogActivity a = dialog("5550100");
        a.findViewById(R.id.btn_other).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AddReport", next.getStringExtra("tab"));
        assertEquals("5550100", next.getStringExtra("number"));

        // Storing a label first makes the second dialog treat the number as marked, which is what
        // offers the cancel-mark view.
        store().addLabel("5550100", "Ads");
        ReportDialogActivity b = dialog("5550100");
        View cancel = b.findViewById(R.id.tv_cancel_mark);
        cancel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertNull(store().getLabel("5550100"));
        assertTrue(b.isFinishing());
    }

    @Test
    public void reportScreenSavesPickedLabelAndRefusesEmptyNumber() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("tab", "AddReport");
        Activity a = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ListView labels = (ListView) a.findViewById(R.id.report_labels);
        // Item 0 is checked, so "Fraud" in the later assert is the label of that first row.
        labels.setItemChecked(0, true);
        // The number field is still empty on this first submit, so only the input-number toast is
        // expected.
        a.findViewById(R.id.report_submit).performClick();
        assertEquals(a.getString(R.string.antispam_report_input_number), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.report_number)).setText("0755123456");
        a.findViewById(R.id.report_submit).performClick();
        assertEquals("Fraud", store().getLabel("0755123456"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void achieveListsLabelsAndRefreshShowsServerCount() throws Exception {
        // With exactly one stored label, the list must show exactly one row.
        store().addLabel("01012345678", "Courier");
        StrangerAchieveActivity a = Robolectric.buildActivity(StrangerAchieveActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.achieve_info);
        assertEquals(1, list.getAdapter().getCount());
        View refresh = a.findViewById(R.id.settings);
        refresh.performClick();
        // The first refresh has finished once "#total" exists in the "antispam_achieve"
        // preferences.
        waitFor(() -> a.getSharedPreferences("antispam_achieve", 0).contains("#total"));
        // A lookup of this number under another uid is what the next refresh must report as
        // helpCount 1.
        http("GET", server + "/antispam/label?number=01012345678&uid=other", null);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        refresh.performClick();
        waitFor(() -> AntispamManager.getInstance().getAchieveLoader(a).load().helpCount == 1);
        waitFor(() -> "Helped 1".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.achieve_helped)).getText().toString()));
        // Five seconds of looper time let the list's pending posted work settle before the wheel
        // is refreshed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        StrangerAchieveActivity.refresh(a);
        // row is the pixel height of one wheel item, so final scroll offsets are checked in whole
        // rows: 0 for scroller 5 and 11 rows for scroller 6.
        Scroller[] wheels = WheelView.getScrollers((WheelView) a.findViewById(R.id.help_count));
        int row = a.getResources().getDimensionPixelSize(R.dimen.antispam_wheel_view_item_height);
        assertEquals(0, wheels[5].getFinalY());
        assertEquals(row * 11, wheels[6].getFinalY());
    }
}
