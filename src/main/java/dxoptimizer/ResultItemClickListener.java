/*
 * Opens the details screen for a tapped search result: it passes the result's AppInfo under
 * extra.data and appssearch under extra.project, and starts the screen for a result with request
 * code 100.
 */
package dxoptimizer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchDetailsActivity;
import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

import java.util.List;

/** A tapped result opens its details (request 100). */
public class ResultItemClickListener implements AdapterView.OnItemClickListener {
    private final AppsSearchActivity activity;

    public ResultItemClickListener(AppsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<AppItem> items = AppsSearchActivity.getResultItemsOf(activity);
        // Positions at or past the size of the result list are ignored, so a list row with no
        // result behind it opens nothing.
        if (position >= items.size()) {
            return;
        }
        Intent intent = new Intent(activity, AppsSearchDetailsActivity.class);
        intent.putExtra("extra.data", items.get(position).getAppInfo());
        intent.putExtra("extra.project", "appssearch");
        activity.startActivityForResult(intent, 100);
    }
}
