/*
 * Forwards every download callback it receives to one replaceable listener, so the persisted
 * record can be registered as the DownloadListener while whoever displays it changes. Each of the
 * four callbacks passes its arguments on unchanged, and does nothing while no listener is set.
 */
package dxoptimizer;

/** A download that screens build and watch; it hands each callback on to its listener. */
public class DownloadTask extends PersistedDownloadRecord implements DownloadListener {
    /**
     * Null until setListener is called; passing null again stops the forwarding.
     */
    private DownloadListener listener;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTaskResult(DownloadRecord task, String id, boolean connected, int httpCode,
            String filePath, int status) {
        if (listener != null) {
            listener.onTaskResult(task, id, connected, httpCode, filePath, status);
        }
    }

    @Override
    public void onFinished(DownloadRecord task, boolean success, int taskStatus) {
        if (listener != null) {
            listener.onFinished(task, success, taskStatus);
        }
    }

    @Override
    public void onTaskProgress(DownloadRecord task, String id, long done, long total,
            int status) {
        if (listener != null) {
            listener.onTaskProgress(task, id, done, total, status);
        }
    }

    @Override
    public void onProgress(DownloadRecord task, long done, long total, int status) {
        if (listener != null) {
            listener.onProgress(task, done, total, status);
        }
    }
}
