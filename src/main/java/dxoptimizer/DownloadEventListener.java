/*
 * Adapter from DownloadListener's four calls to callbacks that also carry the application context
 * from OptimizerApp. An implementer writes the four abstract methods, and the calls from
 * DownloadDao are routed to them. The parameter order changes on the way: the progress callbacks
 * take total before done.
 */
package dxoptimizer;

import android.content.Context;

import com.daldato.optimizer.OptimizerApp;

/** The download callbacks under the names the market shortcut uses, each with the app context. */
public interface DownloadEventListener extends DownloadListener {
    void onDownloadEvent(Context context, String downloadKey, boolean added, int downloadState,
            String packageName, int color);

    void onDownloadProgress(Context context, String downloadKey, long total, long downloaded,
            int downloadState);

    void onDownloadResult(Context context, boolean success, int reason);

    void onTaskProgress(Context context, long total, long downloaded, int downloadState);

    @Override
    default void onTaskResult(DownloadRecord task, String id, boolean connected, int httpCode,
            String filePath, int status) {
        // The success flag goes into the added slot, the status into downloadState, and the HTTP
        // code into the color slot.
        onDownloadEvent(OptimizerApp.getAppContext(), id, connected, status, task.packageName,
                httpCode);
    }

    @Override
    default void onFinished(DownloadRecord task, boolean success, int taskStatus) {
        // A status change reports both a result and a progress, with the record's saved sizes.
        onDownloadResult(OptimizerApp.getAppContext(), success, taskStatus);
        onTaskProgress(OptimizerApp.getAppContext(), task.totalSize, task.downloadedSize,
                taskStatus);
    }

    @Override
    default void onTaskProgress(DownloadRecord task, String id, long done, long total,
            int status) {
        onDownloadProgress(OptimizerApp.getAppContext(), id, total, done, status);
    }

    @Override
    default void onProgress(DownloadRecord task, long done, long total, int status) {
        onTaskProgress(OptimizerApp.getAppContext(), total, done, status);
    }
}
