package dxoptimizer;

/**
 * Callbacks of a download, on the main thread. DownloadDao calls the first four; by default they
 * lead to the second four, so an implementation overrides whichever set it names.
 */
public interface DownloadListener {
    /** The download ended: success, HTTP code, file path and final status. */
    default void onTaskResult(DownloadRecord task, String id, boolean connected, int httpCode,
            String filePath, int status) {
        onDownloadFinished(task, filePath, connected, httpCode, id, status);
    }

    /** The status changed: started (success true) or paused/stopped (false). */
    default void onFinished(DownloadRecord task, boolean success, int taskStatus) {
        onDownloadStarted(task, success, taskStatus);
    }

    /** Connected; the size is known. */
    default void onTaskProgress(DownloadRecord task, String id, long completedSize,
            long totalSize, int status) {
        onItemProgress(task, id, completedSize, totalSize, status);
    }

    default void onProgress(DownloadRecord task, long completedSize, long totalSize, int status) {
        onDownloadProgress(task, completedSize, totalSize, status);
    }

    default void onDownloadFinished(DownloadRecord record, String filePath, boolean finished,
            int httpCode, String id, int status) {
    }

    default void onDownloadStarted(DownloadRecord record, boolean started, int status) {
    }

    default void onItemProgress(DownloadRecord record, String id, long current, long max,
            int status) {
    }

    default void onDownloadProgress(DownloadRecord record, long current, long max,
            int status) {
    }
}
