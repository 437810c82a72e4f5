/*
 * Builds DangerAppListActivity over two apps installed through Devices. Only
 * com.example.sms.stealer should become a row, shown with its label and formatted size. Clicking
 * the row opens AVRiskDetailActivity with risk_type 32, and that screen is then built from the
 * same intent to check its text. The uninstall button requests ACTION_DELETE, and the row
 * disappears once the package is removed, including from a newly built list.
 */
package com.daldato.optimizer.module.paysecurity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.antivirus.activity.AVRiskDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DangerAppListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ListView list;

    /** The list checks the apps: the one signed with the malware certificate becomes a record. */
    @Before
    public void setUp() throws Exception {
        // The activity is built after both installs, so its check sees both packages.
        Devices.setUp();
        Devices.install("com.example.sms.stealer", "Free SMS", Devices.OTHER, 1, 2048);
        Devices.install("com.example.pay.trojan", "Pay Helper", Devices.OFFICIAL, 1, 10);
        list = Robolectric.buildActivity(DangerAppListActivity.class).setup().get().findViewById(R.id.list);
    }

    @Test
    public void listsTheMalwareWithItsSizeAndOpensItsRisk() {
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Free SMS", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        // The expected size goes through Formatter.formatFileSize with the 2048 passed to install,
        // so it matches the test locale's formatting.
        assertEquals(Formatter.formatFileSize(app, 2048), ((TextView) row.findViewById(R.id.app_size)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent risk = shadowOf(app).getNextStartedActivity();
        assertEquals(AVRiskDetailActivity.class.getName(), risk.getComponent().getClassName());
        // 32 is also the third format argument of av_risk_detail_text, so the detail screen built
        // from this intent must carry it through.
        assertEquals(32, risk.getIntExtra("risk_type", 0));
        TextView text = Robolectric.buildActivity(AVRiskDetailActivity.class, risk).setup().get().findViewById(R.id.risk_detail);
        assertEquals(app.getString(R.string.av_risk_detail_text, "Free SMS", "com.example.sms.stealer", 32), text.getText().toString());
    }

    @Test
    public void uninstallRemovesTheRow() throws Exception {
        list.getAdapter().getView(0, null, list).findViewById(R.id.uninstall_btn).performClick();
        // The click only requests ACTION_DELETE. The row leaves after Devices.remove takes the
        // package away, which the adapter learns asynchronously.
        Devices.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_DELETE, shadowOf(app).getNextStartedActivity().getAction());
        Devices.remove("com.example.sms.stealer");
        Devices.waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        // A newly built activity also finds no row, so the removal does not rely on the first
        // list's in-memory update.
        ListView again = Robolectric.buildActivity(DangerAppListActivity.class).setup().get().findViewById(R.id.list);
        assertEquals(0, again.getAdapter().getCount());
    }
}
