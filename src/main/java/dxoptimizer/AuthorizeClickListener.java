package dxoptimizer;

import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.netflowmgr.activity.NetflowCJSWActivity;

/** The user allows the app to send the carrier's requests by SMS; the item can then be tapped again. */
public class AuthorizeClickListener implements View.OnClickListener {
    private final NetflowCJSWActivity activity;

    public AuthorizeClickListener(NetflowCJSWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NetflowUtils.setAuthorized(activity, true);
        ToastUtils.showToast(activity, R.string.netflow_cjsw_authorized, Toast.LENGTH_SHORT);
    }
}
