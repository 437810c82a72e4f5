package dxoptimizer;

import android.view.View;

/** View property access used by the animations. */
public final class ViewProperties {
    private ViewProperties() {
    }

    public static void setTranslationY(View view, float y) {
        view.setTranslationY(y);
    }

    public static float getY(View view) {
        return view.getY();
    }
}
