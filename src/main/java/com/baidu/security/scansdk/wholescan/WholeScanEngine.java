/*
 * Scans a fixed list of file paths in up to two stages: an optional cloud scan, then a local scan
 * of the paths the cloud left ungraded. start does the work on the calling thread, while every
 * listener callback is posted through a Handler on the main looper. Message 0 carries the cloud
 * results, 1 carries the end of the local stage, 2 a task status and 3 a cancel. cancel may run on
 * another thread during start: it stops both engines and sets a volatile flag that start checks
 * between stages.
 */
package com.baidu.security.scansdk.wholescan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.security.scansdk.cloudscan.CloudScanEngine;
import com.baidu.security.scansdk.core.LocalScanEngine;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.RiskGrade;
import com.baidu.security.scansdk.localscan.Task;
import com.baidu.security.scansdk.localscan.TaskListener;
import com.baidu.security.scansdk.model.FileScanResult;

import java.util.ArrayList;
import java.util.List;

public class WholeScanEngine {
    private Context mContext;
    private CloudScanEngine mEngine;
    private volatile Task mTask;
    /**
     * A private copy of the constructor's list, so later changes to the caller's list do not alter
     * what start scans.
     */
    private List mFileList;
    WholeScanListener mCurrentListener;
    private volatile boolean mIsCanceled = false;

    public WholeScanEngine(Context context, WholeScanListener listener, List list) {
        mContext = context;
        mEngine = new CloudScanEngine(context, null);
        mCurrentListener = listener;
        mFileList = new ArrayList();
        mFileList.addAll(list);
    }

    /**
     * Being synchronized keeps two runs from sharing mTask, but cancel is not synchronized so that
     * it can interrupt a running start.
     */
    public synchronized void start(final boolean useCloud) {
        // Clearing the flag means a cancel from an earlier run does not stop this one.
        mIsCanceled = false;

        final List lefts = new ArrayList();
        lefts.addAll(mFileList);

        // The listener methods run on the main thread whatever thread calls start; unknown message
        // codes go to the default dispatch.
        final Handler handler = new Handler(mContext.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        mCurrentListener.cloudScanResult((List) msg.obj);
                        break;
                    case 1:
                        int status = msg.arg1;
                        List left = (List) msg.obj;
                        if (status == 0) {
                            mCurrentListener.localScanFinished(left);
                        } else {
                            mCurrentListener.localScanCanceled();
                        }
                        break;
                    case 2:
                        mCurrentListener.localResult((Task.Status) msg.obj);
                        break;
                    case 3:
                        mCurrentListener.localScanCanceled();
                        break;
                    default:
                        super.dispatchMessage(msg);
                }
            }
        };

        // The flag was just cleared, so this only fires if cancel ran on another thread in the
        // meantime.
        if (mIsCanceled) {
            handler.sendEmptyMessage(3);
            return;
        }

        List cloudList = null;
        if (useCloud) {
            cloudList = mEngine.scan(lefts);
        }
        // Message 0 is posted even when useCloud is false, so the listener then receives
        // cloudScanResult(null).
        handler.sendMessage(Message.obtain(handler, 0, cloudList));
        if (cloudList != null) {
            for (FileScanResult item : (List<FileScanResult>) cloudList) {
                // Only paths the cloud graded leave the list. Example: with lefts [a, b, c], if
                // the cloud grades a and reports b as UNKNOWN, lefts becomes [b, c].
                if (!item.riskGrade.equals(RiskGrade.UNKNOWN)) {
                    if (lefts.contains(item.path)) {
                        lefts.remove(item.path);
                    }
                }
            }
        }

        if (mIsCanceled) {
            handler.sendEmptyMessage(3);
            return;
        }

        // With no files left, the listener gets localScanFinished with the empty list.
        if (lefts.size() > 0) {
            mTask = Task.createTask(mContext, Integer.MAX_VALUE, lefts, new TaskListener() {
                @Override
                public void onFinished(Task task, Task.Status status) {
                    // Both callbacks post a fixed constant rather than the status argument they
                    // receive.
                    handler.sendMessage(Message.obtain(handler, 2, Task.Status.FINISHED));
                }

                @Override
                public void onStarted(Task task, Task.Status status) {
                    handler.sendMessage(Message.obtain(handler, 2, Task.Status.STARTED));
                }
            });

            if (mIsCanceled) {
                handler.sendEmptyMessage(3);
                return;
            }

            if (useCloud) {
                mTask.skipBWMarch = true;
            }

            // scanTask's return value becomes arg1, and case 1 treats 0 as a normal finish.
            int ret = LocalScanEngine.getInstance(mContext).scanTask(mTask);
            // A nonzero return reaches localScanCanceled from this message.
            handler.sendMessage(Message.obtain(handler, 1, ret, 0, lefts));
        } else {
            handler.sendMessage(Message.obtain(handler, 1, 0, 0, lefts));
        }
    }

    /**
     * If cancel arrives after start's last flag check, only cancelTask on the current mTask can
     * stop the local stage.
     */
    public void cancel() {
        if (mEngine != null) {
            mEngine.cancelScan();
        }

        if (mTask != null) {
            LocalScanEngine.getInstance(mContext).cancelTask(mTask);
        }
        mIsCanceled = true;
    }
}
