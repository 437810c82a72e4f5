/*
 * Runs one market request off the main thread and reports back through the activity's handler. For
 * hot words it sends only the result. A search first signals its start, records the keyword in
 * history, requests the page currently held in the activity, converts each hit into an AppInfo,
 * and sends the list. The page counter is advanced by the handler, not here.
 */
package dxoptimizer;

import android.os.Handler;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the market server: type 0 for the hot words (message 1), else for the current page of 20
 * apps matching the keyword (message 5 when it starts, 2 with the apps; search is true for a
 * following page). A failed search sends message 6.
 */
public class SearchThread extends Thread {
    private final AppsSearchActivity activity;
    private final int type;
    private final String keyword;
    private final boolean search;

    public SearchThread(AppsSearchActivity activity, int type, String keyword, boolean search) {
        this.activity = activity;
        this.type = type;
        this.keyword = keyword;
        this.search = search;
        // Only searches set the loading flag, and they set it on the constructing thread before
        // start. It is cleared by the handler's code 2 or 6.
        if (type != 0) {
            AppsSearchActivity.setLoading(activity, true);
        }
    }

    @Override
    public void run() {
        Handler handler = AppsSearchActivity.getHandlerOf(activity);
        try {
            // Hot words are the labels of the apps listed by "/hot". A failure here sends nothing.
            if (type == 0) {
                List<String> words = new ArrayList<String>();
                for (ApkInfo app : ApkInfo.query("/hot")) {
                    words.add(app.label);
                }
                handler.obtainMessage(1, words).sendToTarget();
                return;
            }
            // arg1 tells the handler whether this is a first search (0) or a following page (1).
            // It is sent before the request, so the loading view appears while the request is
            // waiting.
            handler.obtainMessage(5, search ? 1 : 0, 0).sendToTarget();
            SearchHelper.addHistory(activity, keyword);
            List<AppInfo> apps = new ArrayList<AppInfo>();
            // The page is read when the request is built, so it is the value before the handler's
            // increment for this result.
            for (ApkInfo found : ApkInfo.query("/search?q=" + ApkInfo.encode(keyword) + "&page="
                    + AppsSearchActivity.getSearchPageOf(activity))) {
                AppInfo app = new AppInfo();
                app.packageName = found.packageName;
                app.name = found.label;
                app.versionName = found.versionName;
                app.size = found.fileSize;
                app.downloadUrl = found.downloadUrl;
                app.iconUrl = found.iconUrl;
                apps.add(app);
            }
            handler.obtainMessage(2, apps).sendToTarget();
        } catch (IOException e) {
            // Only a search reports failure with code 6. A failed hot-word load leaves the
            // hot-word list as it was.
            if (type != 0) {
                handler.sendEmptyMessage(6);
            }
        }
    }
}
