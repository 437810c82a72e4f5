/*
 * Tests SafetyMarketShortcut for the market package named by PKG, with one situation per test. If
 * a launcher activity of that package is present, that activity is started. If only the package's
 * APK sits in DownloadDao's download directory, the installer is opened on its file URI. If
 * neither is present, a dialog offers the download, and OK fetches the APK into that directory and
 * then opens the installer. Every path finishes the shortcut activity.
 */
package com.daldato.optimizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.daldato.optimizer.channel.R;

import dxoptimizer.DownloadDao;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.DownloadHost;
import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class SafetyMarketShortcutTest {
    private static final String PKG = "com.baidu.appsearch";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // stateCode is static and keeps its value across tests in one JVM; resetting it here makes
        // every test start from 6.
        SafetyMarketShortcut.stateCode = 6;
    }

    private SafetyMarketShortcut start() {
        return Robolectric.buildActivity(SafetyMarketShortcut.class).setup().get();
    }

    private File apk() {
        // The expected APK is the package name plus ".apk" inside DownloadDao.downloadDir(), the
        // same file the download test expects to be written.
        return new File(DownloadDao.downloadDir(), PKG + ".apk");
    }

    @Test
    public void installedMarketAppIsLaunched() {
        ComponentName home = new ComponentName(PKG, PKG + ".Home");
        // The activity alone is not enough: it also needs a MAIN/LAUNCHER filter, added below, for
        // the package manager to resolve it as the package's launch entry.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);

        assertTrue(start().isFinishing());
        assertEquals(home, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void downloadedApkIsInstalled() throws Exception {
        // Three arbitrary bytes are enough, because only the installer intent's file URI is
        // checked, not the content.
        Files.write(apk().toPath(), new byte[] {1, 2, 3});

        assertTrue(start().isFinishing());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk()), installer.getData());
    }

    @Test
    public void downloadFetchesTheApkAndStartsTheInstaller() throws Exception {
        StandInServers.point("links.example", DownloadHost.start("links.example"));
        SafetyMarketShortcut activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(activity.isFinishing());

        Intent installer = null;
        // The download runs in the background; polling 200 times at 25 ms gives it about 5 s,
        // idling the main looper so the installer start it posts can happen.
        for (int i = 0; i < 200 && installer == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            installer = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(installer);
        assertEquals(Uri.fromFile(apk()), installer.getData());
        // The written APK must match, byte for byte, the reference file under stubs that the
        // download host serves.
        assertArrayEquals(Files.readAllBytes(new File(
                "stubs/standin/files/links.example/market/download").toPath()),
                Files.readAllBytes(apk().toPath()));
        // The download path must leave stateCode at the value setUp gave it.
        assertEquals(6, SafetyMarketShortcut.stateCode);
    }
}
