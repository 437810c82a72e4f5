/*
 * Main-looper handler for the details screen. Message what 0 re-runs the apply step with false;
 * any other message is ignored.
 */
package dxoptimizer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.optimizer.module.memorymgr.MemoryDetailsActivity;

/** Message 0 (root request answered) retries saving the memory details without asking again. */
public class MemoryHandler extends Handler {
    private final MemoryDetailsActivity mActivity;

    public MemoryHandler(MemoryDetailsActivity activity) {
        // Because it is bound to the main looper, the apply call runs on the UI thread whichever
        // thread sends the message.
        super(Looper.getMainLooper());
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            MemoryDetailsActivity.callApplyOptimize(mActivity, false);
        }
    }
}
