package dxoptimizer;

import android.view.View;

/** Sets a view's alpha. */
public class ViewAlphaUtils {
    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
