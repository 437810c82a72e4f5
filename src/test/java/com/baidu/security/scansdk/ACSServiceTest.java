/*
 * Tests that the scan library update service stores a downloaded library together with its
 * version, and that it leaves the stored state untouched when the server can't be reached.
 */
package com.baidu.security.scansdk;

import static com.baidu.fastpay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.security.scansdk.pref.UpdatePrefs;
import com.baidu.security.scansdk.service.ACSService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ScanLibraryServer;

@RunWith(RobolectricTestRunner.class)
public class ACSServiceTest {

    /**
     * Starts the service with the update action and waits until it calls stopSelf, because the
     * update finishes on another thread.
     */
    private ACSService update() throws InterruptedException {
        ACSService service = Robolectric.buildService(ACSService.class,
                new Intent("update_local_scan_library")).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    @Test
    public void storesTheServersLibraryWithItsVersion() throws Exception {
        ScanLibraryServer server = ScanLibraryServer.startPointed();
        // The published version and bytes should come back unchanged: one from the preferences and
        // the other from the library file.
        server.publish("20261216", "sig a1b2c3 trojan.x\n".getBytes());
        ACSService service = update();
        server.stop();
        UpdatePrefs prefs = new UpdatePrefs(service);
        assertEquals("20261216", prefs.getLibraryVersion());
        assertEquals("sig a1b2c3 trojan.x\n",
                new String(Files.readAllBytes(new File(service.getFilesDir(), "acs_local_library.db").toPath())));
    }

    @Test
    public void failedUpdateKeepsTheOldState() throws Exception {
        // The server is started and then stopped right away, so the update's request fails.
        ScanLibraryServer.startPointed().stop();
        ACSService service = update();
        UpdatePrefs prefs = new UpdatePrefs(service);
        // Defaults remain after the failure: an empty version, an update time of 0, and no library
        // file.
        assertEquals("", prefs.getLibraryVersion());
        assertEquals(0, prefs.getLastUpdateTime());
        assertFalse(new File(service.getFilesDir(), "acs_local_library.db").exists());
    }
}
