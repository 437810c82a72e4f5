/*
 * Adapter from DownloadListener's four calls to the app-replace screen's four abstract callbacks,
 * which implementers write. Each default passes its arguments on, some reordered or renamed.
 */
package dxoptimizer;

/** The download callbacks under the names the app-replace screen uses. */
public interface DownloadStateListener extends DownloadListener {
    void onComplete(DownloadRecord record, String path, boolean success, int reason, String hash,
            int reportFlag);

    void onStatusChanged(DownloadRecord record, boolean add, int reason);

    void onProgress(DownloadRecord record, String path, long done, long total, int reportFlag);

    void onProgressUpdate(DownloadRecord record, long done, long total, int status);

    @Override
    default void onTaskResult(DownloadRecord task, String id, boolean connected, int httpCode,
            String filePath, int status) {
        // The HTTP code arrives as reason, the id as hash and the status as reportFlag.
        onComplete(task, filePath, connected, httpCode, id, status);
    }

    @Override
    default void onFinished(DownloadRecord task, boolean success, int taskStatus) {
        onStatusChanged(task, success, taskStatus);
    }

    @Override
    default void onTaskProgress(DownloadRecord task, String id, long done, long total,
            int status) {
        // The connected report adds the record's apk path, taken from its file path or else built
        // from its package name.
        onProgress(task, task.getApkPath(), done, total, status);
    }

    @Override
    default void onProgress(DownloadRecord task, long done, long total, int status) {
        onProgressUpdate(task, done, total, status);
    }
}
