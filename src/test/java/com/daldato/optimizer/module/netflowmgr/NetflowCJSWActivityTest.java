/*
 * Builds NetflowCJSWActivity after setting a SIM state and operator code on the shadow
 * TelephonyManager. With a ready SIM the grid shows four items. Clicking the first item,
 * confirming the dialog and clicking again sends a fixed SMS through SmsManager. When that
 * message's sent intent reports RESULT_OK, the activity shows a success toast. With no SIM the
 * activity shows its no-SIM text instead.
 */
package com.daldato.optimizer.module.netflowmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.netflowmgr.activity.NetflowCJSWActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class NetflowCJSWActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServers.startAll();
        // AsyncTask bodies run inline on the calling thread, so loaded data is ready once setup
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Both values must be set before the activity is built, because setup reads them.
     */
    private void sim(int state, String operator) {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(state);
        shadowOf(tm).setSimOperator(operator);
    }

    @Test
    public void gridItemSendsTheCarriersSmsAfterAuthorization() throws Exception {
        sim(TelephonyManager.SIM_STATE_READY, "46000");
        NetflowCJSWActivity a = Robolectric.buildActivity(NetflowCJSWActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = a.findViewById(R.id.cjswGridView);
        assertEquals(4, grid.getAdapter().getCount());

        // The first click opens the authorization dialog and OK grants it. Only the second click
        // is expected to send the message.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        grid.performItemClick(null, 0, 0);
        // The message may not be sent yet when performItemClick returns, so this polls up to 200
        // times at 10 ms, about two seconds, before asserting.
        for (int i = 0; i < 200 && sms.getLastSentTextMessageParams() == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("10086", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("CXLL", sms.getLastSentTextMessageParams().getText());
        // Firing the sent PendingIntent with RESULT_OK reports success back to the activity.
        // Idling the main looper runs its handling, which raises the toast.
        sms.getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.netflow_cjsw_msg_send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noSimShowsItsMessage() {
        sim(TelephonyManager.SIM_STATE_ABSENT, "");
        NetflowCJSWActivity a = Robolectric.buildActivity(NetflowCJSWActivity.class).setup().get();
        assertEquals(app.getString(R.string.netflow_cjsw_no_found_sim),
                ((TextView) a.findViewById(R.id.empty_tips)).getText().toString());
    }
}
