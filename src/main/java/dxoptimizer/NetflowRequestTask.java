/*
 * Sends the request's body by SMS to its number and attaches a broadcast PendingIntent that fires
 * when the message is sent; the activity's receiver listens for ACTION_SEND. Any exception, such
 * as a missing SMS permission, is handled on the main thread: the send receiver is unregistered
 * and a toast is shown.
 */
package dxoptimizer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.daldato.optimizer.OptimizerApp;
import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.netflowmgr.activity.NetflowCJSWActivity;

/** Sends a menu item's SMS to the carrier; the sent result comes back as CJSW_NETFLOW_SEND. */
public class NetflowRequestTask implements Runnable {
    public static final String ACTION_SEND = "com.daldato.optimizer.channel.action.CJSW_NETFLOW_SEND";
    private final NetflowCJSWActivity activity;
    private final FlowRequest request;
    private final Context context;

    public NetflowRequestTask(NetflowCJSWActivity activity, FlowRequest request, Context context) {
        this.activity = activity;
        this.request = request;
        // Only the application context is kept for building the intent; the activity is used only
        // for the unregister call.
        this.context = context.getApplicationContext();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void run() {
        try {
            // setPackage limits the result broadcast to this app, and request code 0 with
            // FLAG_UPDATE_CURRENT reuses one PendingIntent for every send.
            PendingIntent sent = PendingIntent.getBroadcast(context, 0,
                    new Intent(ACTION_SEND).setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
            SmsManager.getDefault().sendTextMessage(request.number, null, request.body, sent, null);
        } catch (final Exception e) {
            // Posted to the main looper because run() may execute on a worker thread, and the
            // toast needs a looper thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    NetflowCJSWActivity.unregisterSendReceiver(activity);
                    OptimizerApp.showToast(R.string.netflow_cjsw_msg_permission_denied, Toast.LENGTH_LONG);
                }
            });
        }
    }
}
