/*
 * Routes messages from the scan and clean threads to CacheCleanActivity.processMessage on the main
 * thread, so the page's views are only touched there.
 */
package dxoptimizer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.optimizer.module.space.CacheCleanActivity;

/** Delivers the cache page's messages on the main thread. */
public class CacheHandler extends Handler {
    private final CacheCleanActivity mActivity;

    public CacheHandler(CacheCleanActivity activity) {
        // Bound to the main looper rather than the caller's, so it can be built on any thread.
        super(Looper.getMainLooper());
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        CacheCleanActivity.processMessage(mActivity, msg);
    }
}
