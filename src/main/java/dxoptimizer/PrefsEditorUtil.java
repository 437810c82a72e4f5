package dxoptimizer;

import android.content.SharedPreferences;

/** Writes preference changes in the background. */
public final class PrefsEditorUtil {
    private PrefsEditorUtil() {
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
