/*
 * Opens NetMonitorDetailActivity with UidTrafficShadow reporting receive bytes for one installed
 * app, and checks the wifi total, a chart value and navigation. The first test reads 3 MB recorded
 * under wifi. It then raises the counter to 5 MB, switches to mobile and delivers
 * CONNECTIVITY_ACTION to the manifest receivers. The second test taps the chart's right edge after
 * a cancelled drag, then follows the month link.
 */
package com.daldato.optimizer.module.netflowmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.netflowmgr.activity.NetMonitorDetailActivity;
import com.daldato.optimizer.module.netflowmgr.activity.NetTrafficUsedByDateActivity;
import com.daldato.optimizer.module.netflowmgr.activity.NetTrafficUsedDetailByDateActivity;
import com.daldato.optimizer.module.netflowmgr.views.NetFlowView;

import dxoptimizer.NetFlowDates;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidTrafficShadow.class)
public class NetMonitorDetailActivityTest {
    /**
     * 1024 * 1024 bytes, so a counter of 3 * MB is shown by the activity as "3 MB".
     */
    private static final long MB = 1024 * 1024;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // install clears BYTES and adds the app with uid 10123, so the counter put below belongs
        // to that app. Wifi is the active network when the activity first samples.
        UidTrafficShadow.install(app);
        UidTrafficShadow.network(app, ConnectivityManager.TYPE_WIFI);
        UidTrafficShadow.BYTES.put(10123, 3 * MB);
    }

    @Test
    public void showsRecordedWifiAndRefreshesOnNetworkChange() throws Exception {
        NetMonitorDetailActivity a = Robolectric.buildActivity(NetMonitorDetailActivity.class).setup().get();
        assertEquals("3 MB", ((TextView) a.findViewById(R.id.netflow_statistic_wifi_data)).getText().toString());
        NetFlowView chart = a.findViewById(R.id.statisView);
        // getOtherUsage(29) holds the same 3 MB shown in the wifi total.
        assertEquals(3 * MB, chart.getStatisView().getOtherUsage(29));

        UidTrafficShadow.BYTES.put(10123, 5 * MB);
        UidTrafficShadow.network(app, ConnectivityManager.TYPE_MOBILE);
        // deliver builds each receiver the manifest registers for this action and calls onReceive
        // directly. Idling then runs whatever the receiver posted before the chart is read again.
        UidTrafficShadow.deliver(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // the 2 MB count as wifi, the network up before
        assertEquals(5 * MB, chart.getStatisView().getOtherUsage(29));
    }

    @Test
    public void tapOpensTheDayMonthLinkOpensByDate() {
        NetMonitorDetailActivity a = Robolectric.buildActivity(NetMonitorDetailActivity.class).setup().get();
        // Idling lets layout finish, so the chart has a width before x is placed 5 px inside its
        // right edge.
        shadowOf(Looper.getMainLooper()).idle();
        NetFlowView chart = a.findViewById(R.id.statisView);
        float x = chart.getWidth() - 5;
        long t = SystemClock.uptimeMillis();
        // a drag that a parent took over does not make the next tap a move
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 40, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_CANCEL, x - 40, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        // The tapped column opens NetTrafficUsedDetailByDateActivity with the day as a long "date"
        // extra. The right-edge column is expected to be today.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NetTrafficUsedDetailByDateActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(NetFlowDates.getToday(), detail.getLongExtra("date", 0));

        a.findViewById(R.id.month_detail).performClick();
        assertEquals(NetTrafficUsedByDateActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
