/*
 * Tests that a connectivity change, delivered through UidTrafficShadow, records per-uid traffic
 * and raises the traffic alarm. The setup gives one uid 2 MiB against a 1 MiB monthly limit, turns
 * background checking on and sets the threshold to 1. The first change then starts a service with
 * alarm_type 3 and opens NetFlowAlarmActivity. A second identical change starts neither again.
 */
package com.daldato.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.daldato.optimizer.module.netflowmgr.UidTrafficShadow;
import com.daldato.optimizer.module.billguard.NetFlowAlarmActivity;

import dxoptimizer.NetflowPrefs;
import dxoptimizer.NetflowSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidTrafficShadow.class)
public class NetworkChangeReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void connectivityChange() throws Exception {
        UidTrafficShadow.deliver(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void changeRecordsTrafficAndRaisesEachAlarmOnce() throws Exception {
        UidTrafficShadow.install(app);
        // 2L << 20 is 2,097,152 bytes, twice the monthly limit of 1 << 20 = 1,048,576 bytes set on
        // the next line, so usage is well past the limit.
        UidTrafficShadow.BYTES.put(10123, 2L << 20);
        NetflowSettings.getInstance(app).setMonthLimit(1 << 20);
        NetflowPrefs.setBackgroundEnabled(app, true);
        NetflowPrefs.setThreshold(app, 1);
        connectivityChange();
        assertEquals(3, shadowOf(app).getNextStartedService().getIntExtra("alarm_type", 0));
        assertEquals(NetFlowAlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Traffic is unchanged on the second change, so both empty queues show that each alarm
        // fires only once.
        connectivityChange();
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
