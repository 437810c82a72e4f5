package dxoptimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StateMonitorTest {

    @Test
    public void packageBroadcastsReachListenersAsEvents() {
        Application app = RuntimeEnvironment.getApplication();
        final List<StateEvent> events = new ArrayList<StateEvent>();
        StateListener listener = new StateListener() {
            @Override
            public void onStateChanged(StateEvent event) {
                events.add(event);
            }
        };
        StateMonitor.getInstance(app).registerListener(listener);

        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.bank";
        shadowOf(app.getPackageManager()).installPackage(pi);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.example.bank")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.example.bank")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, events.size());
        PackageChangeEvent added = (PackageChangeEvent) events.get(0);
        assertEquals("com.example.bank", added.packageName);
        assertEquals(2, added.action);
        UninstallEvent removed = (UninstallEvent) events.get(1);
        assertEquals(3, removed.type);
        assertTrue(((AppStateEvent) removed).message.contains("com.example.bank"));

        StateMonitor.getInstance(app).unregisterListener(listener);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.example.bank")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
    }
}
