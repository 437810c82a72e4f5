/*
 * Binds NetFlowInterfaceService in Robolectric and drives its binder with raw transact calls. A
 * caller passing getServiceKey() gets the traffic figures back and can open a screen. A caller
 * with another key gets a SecurityException, and no activity starts. Each call builds a fresh
 * service, so the only state carried between calls is NetflowSettings and the started-activity
 * queue of the shared Application.
 */
package com.daldato.optimizer.module.netflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.daldato.optimizer.module.netflow.datainterface.NetFlowInterfaceService;
import com.daldato.optimizer.module.netflowmgr.activity.NetMonitorSetlimitActivity;

import dxoptimizer.NetFlowBinder;
import dxoptimizer.NetflowSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetFlowInterfaceServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the request in the order the binder reads it: interface token, key, then one int
     * argument. The reply is rewound to position 0 so that readException and the reads after it
     * start at the head.
     */
    private Parcel call(int code, String key, int arg) throws Exception {
        IBinder binder = Robolectric.buildService(NetFlowInterfaceService.class).create().get().onBind(new Intent());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(NetFlowBinder.DESCRIPTOR);
        data.writeString(key);
        data.writeInt(arg);
        binder.transact(code, data, reply, 0);
        reply.setDataPosition(0);
        return reply;
    }

    @Test
    public void callerWithTheKeyGetsFiguresAndOpensScreens() throws Exception {
        // The month limit stored here is expected back at index 2 of the long array that
        // GET_NETFLOW returns.
        NetflowSettings.getInstance(app).setMonthLimit(500);
        Parcel reply = call(NetFlowBinder.GET_NETFLOW, NetFlowInterfaceService.getServiceKey(), 0);
        reply.readException();
        assertEquals(500, reply.createLongArray()[2]);

        // readException rethrows any exception the service wrote into the reply. The started
        // activity is checked only after the main looper has been idled, so a start the service
        // posts still counts.
        call(NetFlowBinder.OPEN_SCREEN, NetFlowInterfaceService.getServiceKey(), 1).readException();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetMonitorSetlimitActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callerWithoutTheKeyIsRefused() throws Exception {
        // The SecurityException reaches the test through readException on the reply. fail() runs
        // only when the reply carries no exception.
        try {
            call(NetFlowBinder.OPEN_SCREEN, "0000", 1).readException();
            fail();
        } catch (SecurityException expected) {
        }
        // Idling before the check means a start posted to the looper would already be queued, so
        // the null result is meaningful.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
