/*
 * Runs the location lookup on every edit. The text is trimmed, and a non-empty number goes to
 * queryLocation, whose answer fills the result view.
 */
package dxoptimizer;

import android.text.Editable;
import android.text.TextWatcher;

import com.daldato.optimizer.module.querylocation.QueryLocationActivity;

/** Looks up each typed number; an empty entry is not looked up and clears the result. */
public class PhoneNumberWatcher implements TextWatcher {
    private final QueryLocationActivity activity;

    public PhoneNumberWatcher(QueryLocationActivity activity) {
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
        // Trimming makes an entry of only spaces count as empty: "  " clears the result instead of
        // being queried.
        String number = s.toString().trim();
        QueryLocationActivity.getResultView(activity).setText(
                number.length() == 0 ? "" : QueryLocationActivity.queryLocation(activity, number));
    }
}
