package dxoptimizer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Builds the achieve data from the local label store and the helped counts saved by the last
 * refresh from the server.
 */
public class AchieveLoader {
    private final Context context;

    AchieveLoader(Context context) {
        this.context = context;
    }

    static SharedPreferences counts(Context context) {
        return context.getSharedPreferences("antispam_achieve", Context.MODE_PRIVATE);
    }

    public AchieveData load() {
        AchieveData data = new AchieveData();
        SharedPreferences counts = counts(context);
        for (Map.Entry<String, String> e : new LabelStore(context).getLabels().entrySet()) {
            AchieveData.Item item = new AchieveData.Item();
            item.number = e.getKey();
            item.label = e.getValue();
            item.helped = counts.getInt(e.getKey(), 0);
            data.getItems().add(item);
        }
        data.helpCount = counts.getInt("#total", 0);
        return data;
    }
}
