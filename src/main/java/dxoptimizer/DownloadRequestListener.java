package dxoptimizer;

/**
 * Answer of FileDownloader.requestDownload/resumeDownload: allowed, or why not
 * (1 no network, 2 not enough room).
 */
public interface DownloadRequestListener {
    void onDownloadRequest(boolean allowed, int reason);
}
