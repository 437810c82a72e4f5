package dxoptimizer;

import android.content.SharedPreferences;

/** Saves preference edits in the background. */
public class EditorUtils {
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
