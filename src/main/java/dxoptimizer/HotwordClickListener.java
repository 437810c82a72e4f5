/*
 * Puts the tapped hot word into the search box and starts a search, so tapping a word acts like
 * typing it and searching.
 */
package dxoptimizer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/** A tapped hot word is put in the box and searched. */
public class HotwordClickListener implements AdapterView.OnItemClickListener {
    private final AppsSearchActivity activity;

    public HotwordClickListener(AppsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((TextView) activity.findViewById(R.id.appssearch_edit)).setText((String) parent.getItemAtPosition(position));
        // setText runs first, so the box already shows the word when the search starts.
        SearchActionListener.search(activity);
    }
}
