package dxoptimizer;

import android.content.SharedPreferences;

/** Saves preference edits in the background. */
public class EditorCompat {
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
