package dxoptimizer;

import java.util.List;

/** Callbacks of a TrashScanManager scan, called on the scan thread. */
public interface TrashScanListener {
    void onProgress(int percent, String current);

    void onScanFinished(List<TrashItem> items);
}
