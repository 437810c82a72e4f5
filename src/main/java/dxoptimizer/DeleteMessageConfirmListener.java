/*
 * Click handler for the message delete confirmation. It builds a MessageDeleteTask for the
 * activity, hands it to the activity's static setter and executes whatever that setter returns.
 */
package dxoptimizer;

import android.view.View;

import cn.com.valrerix.android.smsmaster.AndroidSMSMasterActivity;

/** The user confirmed: delete the ticked messages. */
public class DeleteMessageConfirmListener implements View.OnClickListener {
    private final AndroidSMSMasterActivity activity;

    public DeleteMessageConfirmListener(AndroidSMSMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AndroidSMSMasterActivity.setDeleteTask(activity, new MessageDeleteTask(activity)).execute();
    }
}
