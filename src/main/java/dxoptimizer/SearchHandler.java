/*
 * Runs the app search screen's steps from message codes sent by SearchThread and the screen. Each
 * code does one thing: it starts a hot-word load, fills the hot-word adapter, switches which
 * result panel is shown, or updates the activity's result list, page counter and loading flag
 * through its static accessors. A first search hides every other panel behind the loading view.
 * Each page of results advances the page counter, which the next SearchThread reads for its
 * request.
 */
package dxoptimizer;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

import java.util.List;

/**
 * The search screen's messages: 0 load the hot words, 1 hot words, 5 search started, 2 a page of
 * apps, 6 no network, 3 redraw an item, 12 a toast, 13 redraw the list.
 */
public class SearchHandler extends Handler {
    /**
     * The screen whose views and static state every message acts on. It is held for the handler's
     * whole lifetime.
     */
    private final AppsSearchActivity activity;

    public SearchHandler(AppsSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows or removes a view by id. GONE is used rather than INVISIBLE, so a hidden panel takes
     * no space.
     */
    private void show(int id, boolean shown) {
        activity.findViewById(id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 0 starts a hot-word load: type 0 with no keyword, so the thread neither sets
            // the loading flag nor stores history.
            case 0:
                new SearchThread(activity, 0, null, false).start();
                break;
            case 1:
                // Replaces the hot words rather than appending to them, so a repeated load does
                // not duplicate them.
                HotwordsAdapter hotwords = AppsSearchActivity.getHotwordsAdapterOf(activity);
                hotwords.clear();
                hotwords.addAll((List<String>) msg.obj);
                break;
            case 5:
                // arg1 is 0 for a first search and 1 for a following page. Only a first search
                // swaps the panels to the loading view, so loading another page leaves the list on
                // screen.
                if (msg.arg1 == 0) {
                    show(R.id.hotwordslayout, false);
                    show(R.id.searchresult_nonetwork, false);
                    show(R.id.searchresult_noresult, false);
                    show(R.id.searchresult_list, false);
                    show(R.id.searchresult_loading, true);
                }
                break;
            case 2:
                // Appends the page, then advances the counter so the next SearchThread asks for
                // the following page; e.g. once page 0 arrives the counter becomes 1. Clearing the
                // loading flag lets another page be requested.
                AppsSearchActivity.addResultsOf(activity, (List<AppInfo>) msg.obj);
                AppsSearchActivity.setSearchPage(activity, AppsSearchActivity.getSearchPageOf(activity) + 1);
                AppsSearchActivity.setLoading(activity, false);
                AppsSearchActivity.updateViewsOf(activity, "");
                break;
            case 6:
                // On failure, clears the loading flag that the SearchThread constructor set, then
                // leaves only the no-network panel visible.
                AppsSearchActivity.setLoading(activity, false);
                show(R.id.hotwordslayout, false);
                show(R.id.searchresult_loading, false);
                show(R.id.searchresult_noresult, false);
                show(R.id.searchresult_list, false);
                show(R.id.searchresult_nonetwork, true);
                break;
            case 3:
                AppsSearchActivity.refreshItemOf(activity, (AppItem) msg.obj);
                break;
            case 12:
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 13:
                AppsSearchActivity.getResultAdapterOf(activity).notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
