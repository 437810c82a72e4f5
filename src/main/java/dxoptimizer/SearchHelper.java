/*
 * Stores each searched keyword in a string set in private preferences. When asked for suggestions,
 * it returns the stored keywords that contain the typed text but are not equal to it, ignoring
 * case.
 */
package dxoptimizer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** The app search's local suggestions: earlier keywords (kept in preferences) containing the text. */
public final class SearchHelper {
    private SearchHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("appssearch", Context.MODE_PRIVATE);
    }

    public static ArrayList<String> getSuggestions(Context context, String text) {
        ArrayList<String> list = new ArrayList<String>();
        // Trims and lowercases with Locale.ROOT, so the match does not depend on the device
        // language.
        String t = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        // Empty or blank text gives an empty list rather than every stored keyword.
        if (t.isEmpty()) {
            return list;
        }
        for (String word : prefs(context).getStringSet("history", new HashSet<String>())) {
            // Example: text "Ma" with history {"Maps", "mail", "ma"} gives t = "ma". "Maps" and
            // "mail" contain it, while "ma" equals it and is left out.
            if (word.toLowerCase(Locale.ROOT).contains(t) && !word.equalsIgnoreCase(t)) {
                list.add(word);
            }
        }
        // Natural String order is case-sensitive, so the example above sorts to ["Maps", "mail"].
        Collections.sort(list);
        return list;
    }

    public static synchronized void addHistory(Context context, String keyword) {
        // Copies the stored set, because the set returned by getStringSet must not be modified. It
        // is synchronized so two concurrent adds do not lose each other's keyword.
        Set<String> history = new HashSet<String>(prefs(context).getStringSet("history", new HashSet<String>()));
        // Being a set, a keyword searched twice is stored once.
        history.add(keyword.trim());
        prefs(context).edit().putStringSet("history", history).apply();
    }
}
