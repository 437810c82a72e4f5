package dxoptimizer;

/** Told when an AppItem's row must be redrawn or its download state changed. */
public interface AppItemListener {
    void onItemUpdated(AppItem appItem);

    void onDownloadStateChanged(AppItem item, boolean isProgressChanged, int stateBefore,
            int stateAfter);
}
