package dxoptimizer;

import android.os.Handler;
import android.os.Message;

import com.daldato.optimizer.module.space.CacheCleanActivity;

/**
 * Cleans on its own thread: message 3 frees every app's cache, message 2 deletes one app's cache
 * through the root shell. Then it sends the message to the page and closes the progress dialog.
 */
public class CacheCleanThread extends Thread {
    private final CacheCleanActivity mActivity;
    private final Message mMsg;
    private final ProgressDialog mDialog;

    public CacheCleanThread(CacheCleanActivity activity, Message msg, ProgressDialog dialog) {
        mActivity = activity;
        mMsg = msg;
        mDialog = dialog;
    }

    @Override
    public void run() {
        if (mMsg.what == 3) {
            TrashScanManager.getInstance(mActivity).cleanAllCaches();
        } else if (mMsg.what == 2) {
            CacheItem item = (CacheItem) mMsg.obj;
            RootShell.run("rm -r /data/data/" + item.info.packageName + "/cache/*");
        }
        CacheCleanActivity.setResultPending(mActivity, true);
        Handler handler = CacheCleanActivity.getHandler(mActivity);
        handler.sendMessage(mMsg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        });
    }
}
