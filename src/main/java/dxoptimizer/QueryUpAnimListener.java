/*
 * Acts only when the panel's closing animation has ended, so focus and keyboard come back once the
 * panel is out of the way.
 */
package dxoptimizer;

import android.content.Context;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.daldato.optimizer.module.querylocation.QueryLocationActivity;

/** After the settings panel closed, the number input gets the focus and the keyboard back. */
public class QueryUpAnimListener implements Animation.AnimationListener {
    private final QueryLocationActivity activity;

    public QueryUpAnimListener(QueryLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        EditText input = QueryLocationActivity.getPhoneInput(activity);
        // Focus comes before showSoftInput because the input method opens the keyboard only for
        // the focused view; flags 0 makes it an explicit request.
        input.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(input, 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
