/*
 * Acts only when the panel's opening animation has ended, then hides the keyboard opened for the
 * number input.
 */
package dxoptimizer;

import android.content.Context;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.daldato.optimizer.module.querylocation.QueryLocationActivity;

/** After the settings panel opened, the keyboard is hidden. */
public class QueryDownAnimListener implements Animation.AnimationListener {
    private final QueryLocationActivity activity;

    public QueryDownAnimListener(QueryLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The input's window token names the window whose keyboard is hidden; flags 0 hides it
        // however it was shown.
        EditText input = QueryLocationActivity.getPhoneInput(activity);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
