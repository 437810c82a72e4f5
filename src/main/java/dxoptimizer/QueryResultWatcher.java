/*
 * Animates the result area only when it changes between empty and non-empty: beforeTextChanged
 * records whether text was there, and afterTextChanged compares that with the new text.
 */
package dxoptimizer;

import android.text.Editable;
import android.text.TextWatcher;

import com.daldato.optimizer.module.querylocation.QueryLocationActivity;

/** Slides the result up when a result appears and down when it is cleared. */
public class QueryResultWatcher implements TextWatcher {
    private final QueryLocationActivity activity;
    private boolean hadText;

    public QueryResultWatcher(QueryLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        hadText = s.length() > 0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean hasText = s.length() > 0;
        // Replacing one result with another keeps both true, so nothing animates; going from "" to
        // a result calls setResultAnimated with true, and back to "" with false.
        if (hasText != hadText) {
            QueryLocationActivity.setResultAnimated(activity, hasText);
        }
    }
}
