/*
 * Starts the activity's search when a suggestion is picked; the position is not read, since the
 * box already holds the chosen text.
 */
package dxoptimizer;

import android.view.View;
import android.widget.AdapterView;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/** A picked suggestion (already put in the box) is searched. */
public class SuggestionClickListener implements AdapterView.OnItemClickListener {
    private final AppsSearchActivity activity;

    public SuggestionClickListener(AppsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchActionListener.search(activity);
    }
}
