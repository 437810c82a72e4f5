/*
 * Reports the outcome of the carrier SMS request. When the sent broadcast arrives, its result code
 * picks a success or failure toast, and the receiver then has the activity unregister it.
 */
package dxoptimizer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.netflowmgr.activity.NetflowCJSWActivity;

/** The carrier request's sent result: a toast, then the receiver is dropped. */
public class NetflowSendReceiver extends BroadcastReceiver {
    /**
     * The activity that shows the toast and whose static helper removes this receiver.
     */
    private final NetflowCJSWActivity activity;

    public NetflowSendReceiver(NetflowCJSWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only Activity.RESULT_OK counts as sent; any other result code shows the failure text.
        boolean sent = getResultCode() == Activity.RESULT_OK;
        ToastUtils.showToast(activity, sent ? R.string.netflow_cjsw_msg_send_success
                : R.string.netflow_cjsw_msg_send_failed, Toast.LENGTH_LONG);
        NetflowCJSWActivity.unregisterSendReceiver(activity);
    }
}
