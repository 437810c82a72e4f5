package dxoptimizer;

import android.widget.AbsListView;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/** Scrolling to the end of the results loads their next page. */
public class ResultScrollListener implements AbsListView.OnScrollListener {
    private final AppsSearchActivity activity;

    public ResultScrollListener(AppsSearchActivity activity) {
        this.activity = activity;
    }

    /** Asks for the next page unless one is loading or the last page was not full. */
    static void loadNextPage(AppsSearchActivity activity) {
        if (AppsSearchActivity.hasMoreResultsOf(activity) && !AppsSearchActivity.isLoadingOf(activity)
                && !AppsSearchActivity.getResultItemsOf(activity).isEmpty()) {
            AppsSearchActivity.startSearchOf(activity, 1, AppsSearchActivity.getKeywordOf(activity), true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadNextPage(activity);
        }
    }
}
