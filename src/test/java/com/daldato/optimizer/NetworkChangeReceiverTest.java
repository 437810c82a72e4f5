package com.daldato.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.daldato.optimizer.module.netflowmgr.UidTrafficShadow;
import com.daldato.optimizer.module.netflowmgr.floatwindow.AlarmFloatWindowService;

import dxoptimizer.NetflowSettings;
import dxoptimizer.NetworkStateMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void connectivityChange() throws Exception {
        UidTrafficShadow.deliver(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void changeReachesTheModulesAndRaisesTheLimitAlarmOnce() throws Exception {
        NetflowSettings.getInstance(app).setDailyLimit(-1 >>> 1); // far away
        NetflowSettings.getInstance(app).setMonthLimit(1); // already over: recorded use is 0 bytes or more
        connectivityChange();
        assertEquals(ConnectivityManager.TYPE_MOBILE, NetworkStateMonitor.getInstance(app).getNetworkType());
        Intent alarm = shadowOf(app).getNextStartedService();
        assertEquals(AlarmFloatWindowService.class.getName(), alarm.getComponent().getClassName());
        connectivityChange();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
