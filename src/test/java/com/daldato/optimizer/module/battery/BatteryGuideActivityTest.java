/*
 * Tests the battery guide screen. The remaining-time digits follow a sticky
 * ACTION_BATTERY_CHANGED, and the digit display steps toward a new value on a timer. The Go button
 * opens the companion app when it resolves, or else downloads its apk (and the store apk when
 * ticked) from local servers and starts the package installer. Download tests set "root.su" and
 * poll the main looper with sleeps, because the work runs on other threads. tearDown clears the
 * property so no later test sees it.
 */
package com.daldato.optimizer.module.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.ui.DxDigitalTimeDisplay;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dxoptimizer.DownloadDao;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class BatteryGuideActivityTest {
    /**
     * Package-private so BatteryModeLauncherTest can register the same companion package.
     */
    static final String COMPANION = "com.daldato.powermanager";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        System.clearProperty("root.su");
    }

    /** Installs the companion app with one screen answering the given action. */
    static void installCompanion(String activity, String action) {
        ComponentName c = new ComponentName(COMPANION, activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(c, new IntentFilter(action));
    }

    private BatteryGuideActivity start() {
        return Robolectric.buildActivity(BatteryGuideActivity.class).setup().get();
    }

    private int digit(BatteryGuideActivity a, int id) {
        // Returns the drawable resource each digit image was created from, so tests compare
        // against R.drawable.digital_time_N instead of pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheExtraTimeForTheBatteryLevel() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 50);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        BatteryGuideActivity a = start();
        // Sent after start, so the screen must pick up the change. Idling 20 s lets the digit
        // display finish stepping to the target.
        app.sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        // half charge, screen brightness 0: 16620 s x 0.55 x 0.75 x (85..99)% = 1 h 37..53 min
        assertEquals(R.drawable.digital_time_0, digit(a, R.id.digital_time_hour_tens));
        assertEquals(R.drawable.digital_time_1, digit(a, R.id.digital_time_hour_single));
        int minuteTens = digit(a, R.id.digital_time_min_tens);
        // The range check assumes the generated ids for digit drawables 3, 4 and 5 ascend in that
        // order, covering minute tens of 3 to 5.
        assertTrue(minuteTens >= R.drawable.digital_time_3 && minuteTens <= R.drawable.digital_time_5);
    }

    @Test
    public void repeatedSecondsKeepOneStepPer120Ms() {
        BatteryGuideActivity a = start();
        DxDigitalTimeDisplay time = a.findViewById(R.id.battery_info_remaining_time_value);
        time.setSeconds(0);
        // Lets the display settle on 00:00 first, so the following 120 ms covers exactly one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Four identical targets in a row are expected to cause one animation step, not four.
        for (int i = 0; i < 4; i++) {
            time.setSeconds(120);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));

        // one step from 00:00 toward 00:02: the minute ones roll down to 9
        assertEquals(R.drawable.digital_time_9, digit(a, R.id.digital_time_min_single));
    }

    @Test
    public void goDownloadsTheCompanionAndStartsTheInstaller() throws Exception {
        // Set before start so the property is in place when Go is handled.
        System.setProperty("root.su", "");
        StandInServers.startAll();
        BatteryGuideActivity a = start();
        a.findViewById(R.id.bt_go_into).performClick();

        Intent installer = null;
        // Polls up to 200 times at 50 ms, about 10 s, idling the main looper each round so the
        // callback that starts the installer can run.
        for (int i = 0; i < 200 && installer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            installer = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(installer.getData().getPath());
        // The downloaded apk must match the size of the file the local server returns.
        assertEquals(new File("stubs/standin/files/links.example/power/download").length(), apk.length());

        // downloaded already: Go installs it at once
        BatteryGuideActivity again = start();
        again.findViewById(R.id.bt_go_into).performClick();
        assertEquals(installer.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void theStoreIsDownloadedAlongWhenTicked() throws Exception {
        System.setProperty("root.su", "");
        StandInServers.startAll();
        BatteryGuideActivity a = start();
        a.findViewById(R.id.download_app_store).performClick();
        a.findViewById(R.id.bt_go_into).performClick();

        File store = new File(DownloadDao.downloadDir(), "com.baidu.appsearch.apk");
        long size = new File("stubs/standin/files/links.example/store/download").length();
        // Polls until the store apk in the download directory reaches the served size, as it is
        // written by another thread.
        for (int i = 0; i < 200 && store.length() != size; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(size, store.length());
    }

    @Test
    public void withoutNetworkNothingIsDownloaded() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Go should show the no-network toast and keep the guide layout
        // visible.
        shadowOf(cm).setActiveNetworkInfo(null);
        BatteryGuideActivity a = start();
        a.findViewById(R.id.bt_go_into).performClick();

        assertEquals(app.getString(R.string.common_msg_no_network_available), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_guide).getVisibility());
    }

    @Test
    public void goOpensTheInstalledCompanion() {
        // Registered before start, so Go opens the companion's tab screen and the guide finishes.
        installCompanion(COMPANION + ".PowerMgrTabActivity", COMPANION + ".MAINACTIVITY");
        BatteryGuideActivity a = start();
        a.findViewById(R.id.bt_go_into).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(COMPANION + ".PowerMgrTabActivity", started.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void installingTheCompanionOpensIt() {
        BatteryGuideActivity a = start();
        // Registered after start. Only the ACTION_PACKAGE_ADDED broadcast lets the open guide
        // notice the companion and launch it.
        installCompanion(COMPANION + ".PowerMgrTabActivity", COMPANION + ".MAINACTIVITY");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + COMPANION)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(COMPANION + ".PowerMgrTabActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
