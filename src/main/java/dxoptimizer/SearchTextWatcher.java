/*
 * Recomputes the local suggestions from the preferences on every edit of the search box and hands
 * the list to the activity. The two before and during callbacks do nothing.
 */
package dxoptimizer;

import android.text.Editable;
import android.text.TextWatcher;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/** Typing shows the local suggestions for the text. */
public class SearchTextWatcher implements TextWatcher {
    private final AppsSearchActivity activity;

    public SearchTextWatcher(AppsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        AppsSearchActivity.updateSuggestionsOf(activity, SearchHelper.getSuggestions(activity, s.toString()));
    }
}
