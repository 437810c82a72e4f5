package dxoptimizer;

import android.view.KeyEvent;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/**
 * The keyboard's action key, a suggestion or the no-network view's retry: searches the text in the
 * box, as the search button does.
 */
public class SearchActionListener implements TextView.OnEditorActionListener {
    private final AppsSearchActivity activity;

    public SearchActionListener(AppsSearchActivity activity) {
        this.activity = activity;
    }

    static void search(AppsSearchActivity activity) {
        activity.onClick(activity.findViewById(R.id.appssearch_btn));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        search(activity);
        return true;
    }
}
