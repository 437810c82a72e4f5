/*
 * Exercises FakeBankListActivity, which lists installed apps signed with something other than
 * OFFICIAL. setUp installs a bank app signed with OTHER and a wallet signed with OFFICIAL, then
 * builds the activity and keeps its list. Uninstalling a row starts ACTION_DELETE. After the
 * removal broadcast the row disappears, a toast shows, and a CustomDialog offers to install the
 * official apk through ACTION_VIEW. Checking a row that has since been re-signed with OFFICIAL
 * drops it and names it in a toast.
 */
package com.daldato.optimizer.module.paysecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import dxoptimizer.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FakeBankListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test gets a fresh list, because setUp builds a new activity every time.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Devices.setUp();
        Devices.install("com.example.bank.mobile", "Example Bank", Devices.OTHER, 12, 10);
        Devices.install("com.example.pay.wallet", "Pay Wallet", Devices.OFFICIAL, 30, 10);
        list = Robolectric.buildActivity(FakeBankListActivity.class).setup().get().findViewById(R.id.list);
    }

    /**
     * Builds a new, detached view for position 0 on every call, with no recycled view. Clicks on
     * it only reach handlers because the adapter sets its listeners inside getView.
     */
    private View row() {
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void uninstallRemovesTheFakeAndOffersTheOfficialApp() throws Exception {
        // Only one row appears, because the wallet is signed with OFFICIAL.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Example Bank", ((TextView) row().findViewById(R.id.app_name)).getText().toString());
        // A row click opens the detail screen, passing the package in extra.pkg.
        list.performItemClick(row(), 0, 0);
        assertEquals("com.example.bank.mobile", shadowOf(app).getNextStartedActivity().getStringExtra("extra.pkg"));

        row().findViewById(R.id.uninstall_btn).performClick();
        Devices.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_DELETE, shadowOf(app).getNextStartedActivity().getAction());
        // Acts as the user confirming the system uninstall. Until this call the row stays in the
        // list.
        Devices.remove("com.example.bank.mobile");
        // Waits for both effects together: the row has gone and the latest dialog is the
        // CustomDialog prompt, not some other dialog.
        Devices.waitUntil(() -> list.getAdapter().getCount() == 0 && ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.unofficial_app_has_uninstall)));

        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.ok_btn).performClick();
        Devices.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().getPath().endsWith("com.example.bank.mobile.apk"));
    }

    @Test
    public void checkDropsAnAppNowSignedOfficially() throws Exception {
        // Reinstalls the same package with OFFICIAL and version 13, which replaces the old entry.
        // The check button must read the signature again, not rely on the one the list was built
        // from.
        Devices.install("com.example.bank.mobile", "Example Bank", Devices.OFFICIAL, 13, 10);
        row().findViewById(R.id.check_btn).performClick();
        Devices.waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        // The toast text is the format string filled with the app's label, "Example Bank".
        assertEquals(app.getString(R.string.paysecurity_check_official, "Example Bank"),
                ShadowToast.getTextOfLatestToast());
    }
}
