/*
 * A main-looper handler that forwards every message unchanged to the memory modes screen's
 * dispatcher, so messages sent from any thread are handled on the UI thread.
 */
package dxoptimizer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.optimizer.module.memorymgr.MemoryMgrActivity;

/** Delivers the memory modes screen's messages on the main thread. */
public class MemoryMgrHandler extends Handler {
    private final MemoryMgrActivity mActivity;

    public MemoryMgrHandler(MemoryMgrActivity activity) {
        super(Looper.getMainLooper());
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        MemoryMgrActivity.dispatchHandlerMessage(mActivity, msg);
    }
}
