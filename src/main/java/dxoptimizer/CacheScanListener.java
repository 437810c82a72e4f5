/*
 * Turns trash scan callbacks into messages for the cache page's handler, so the page updates on
 * the main thread, not the scanner's.
 */
package dxoptimizer;

import android.os.Message;

import com.daldato.optimizer.module.space.CacheCleanActivity;

import java.util.List;

/** Forwards cache scan progress (message 4) and the loaded entries (message 1) to the cache page. */
public class CacheScanListener implements TrashScanListener {
    private final CacheCleanActivity mActivity;

    public CacheScanListener(CacheCleanActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onProgress(int percent, String current) {
        // The percent goes in arg1; the current path is not passed on.
        Message.obtain(CacheCleanActivity.getHandler(mActivity), 4, percent, 0).sendToTarget();
    }

    @Override
    public void onScanFinished(List<TrashItem> items) {
        // The entries are turned into page rows here, on the calling thread, before the message is
        // posted with them as obj.
        Message.obtain(CacheCleanActivity.getHandler(mActivity), 1,
                CacheCleanActivity.buildItems(mActivity, items)).sendToTarget();
    }
}
