/*
 * Runs the system trash page's messages on the main looper, whatever thread sends them, and passes
 * each one to SysTrashActivity.processMessage.
 */
package dxoptimizer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.optimizer.module.space.SysTrashActivity;

/** Delivers the system trash page's messages on the main thread. */
public class SysTrashHandler extends Handler {
    private final SysTrashActivity mActivity;

    public SysTrashHandler(SysTrashActivity activity) {
        // The main looper is used even when the handler is built off the main thread, so
        // background scans can post messages that update views.
        super(Looper.getMainLooper());
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        SysTrashActivity.processMessage(mActivity, msg);
    }
}
