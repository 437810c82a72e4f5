/*
 * Runs DownloadDao against local HTTP servers under Robolectric. One test stalls a download
 * halfway, drops and restores the shadowed network, and checks the status seen in between and that
 * the saved file ends byte-identical to the served body; the other checks that a 404 reaches the
 * listener as a failure and leaves no bytes on disk. Helpers build tasks in the appsreplace group,
 * switch connectivity with a broadcast and poll the stored record.
 */
package dxoptimizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.daldato.optimizer.module.paysecurity.Devices;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.DownloadHost;
import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadDao dao = DownloadDao.getInstance(app);

    /**
     * Polls up to 200 times, 25 ms apart (about five seconds), idling the main looper each round
     * so work posted to the main thread runs before findRecord reads the status.
     */
    private void waitFor(String pkg, int status) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            PersistedDownloadRecord r = dao.findRecord("appsreplace", pkg);
            if (r != null && r.status == status) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("status " + status + " not reached");
    }

    private void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection; the broadcast plus idle lets connectivity
        // listeners react before the caller's next assertion.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DownloadTask task(String pkg, String url) {
        DownloadTask task = new DownloadTask();
        task.group = "appsreplace";
        task.packageName = pkg;
        task.url = url;
        return task;
    }

    @Test
    public void networkLossPausesAndReturnResumesTheDownload() throws Exception {
        final byte[] body = new byte[64 * 1024];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        final CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // The Range header is cut to its digits, so "bytes=32768-" gives 32768; a request
            // without one starts at 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            ex.sendResponseHeaders(from == 0 ? 200 : 206, body.length - from);
            OutputStream out = ex.getResponseBody();
            // A fresh request gets only the first 32768 of 65536 bytes, then waits on release with
            // the declared length unmet, so the download stays open when the network is dropped; a
            // ranged request gets the rest at once.
            out.write(body, from, from == 0 ? body.length / 2 : body.length - from);
            out.flush();
            try {
                // If the wait times out or is interrupted, the response closes short of its
                // declared length.
                if (from == 0 && release.await(10, TimeUnit.SECONDS)) {
                    out.write(body, body.length / 2, body.length / 2);
                }
            } catch (InterruptedException e) {
                // ends the response
            }
            ex.close();
        });
        server.start();
        StandInServers.point("big.example", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            DownloadTask task = task("com.example.big", "http://big.example/app.apk");
            dao.start(task, task, false);
            // Waits until half the body has arrived, so the network is cut while the first
            // response is stalled.
            for (int i = 0; i < 200 && task.downloadedSize < body.length / 2; i++) {
                Thread.sleep(25);
            }

            setConnected(false);
            assertEquals(4, dao.findRecord("appsreplace", "com.example.big").status);
            release.countDown();

            setConnected(true);
            waitFor("com.example.big", 6);
            assertArrayEquals(body, Files.readAllBytes(new File(task.getApkPath()).toPath()));
        } finally {
            // Counting down again here frees a handler still waiting when an assertion failed,
            // before the server is stopped.
            release.countDown();
            server.stop(0);
        }
    }

    @Test
    public void missingFileEndsAsFailedDownload() throws Exception {
        StandInServers.point("links.example", DownloadHost.start("links.example"));
        final Object[] result = new Object[2];
        DownloadTask task = task("com.example.none", "http://links.example/none/download");
        task.setListener(new DownloadListener() {
            @Override
            public void onTaskResult(DownloadRecord r, String id, boolean ok, int code,
                    String path, int status) {
                result[0] = ok;
                result[1] = code;
            }
        });
        dao.start(task, task, false);
        waitFor("com.example.none", 5);
        Devices.waitUntil(() -> result[0] != null); // the listener is told after the record is saved
        assertEquals(Boolean.FALSE, result[0]);
        assertEquals(404, result[1]);
        // A missing file and an empty one both pass, since length() is 0 for either.
        assertFalse(new File(task.getApkPath()).length() > 0);
    }
}
