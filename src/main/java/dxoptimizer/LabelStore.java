package dxoptimizer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;

/**
 * The labels the user gave to numbers, kept on the device (number -> label name). The server
 * learns them on the next achieve refresh.
 */
public class LabelStore {
    static final String ACTION_REFRESH = "com.daldato.optimizer.engine.action.ANTISPAM_ACHIEVE_REFRESH";
    private final Context context;
    private final SharedPreferences prefs;

    LabelStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("antispam_labels", Context.MODE_PRIVATE);
    }

    public void addLabel(String number, String label) {
        prefs.edit().putString(number, label).apply();
        context.sendBroadcast(new Intent(ACTION_REFRESH));
    }

    public void removeLabel(String number) {
        prefs.edit().remove(number).apply();
        context.sendBroadcast(new Intent(ACTION_REFRESH));
    }

    public String getLabel(String number) {
        return prefs.getString(number, null);
    }

    /** Labelled numbers, sorted by number. */
    public Map<String, String> getLabels() {
        Map<String, String> result = new TreeMap<String, String>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            result.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return result;
    }
}
