package dxoptimizer;

import android.content.Context;

import com.daldato.optimizer.channel.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Phone number location database: the raw resource querylocation_data holds "prefix=location"
 * lines (mobile number prefixes and area codes). A number's location is that of its longest
 * listed prefix, after dropping the country code and everything that is not a digit.
 */
public class LocationDatabase {
    private static LocationDatabase sInstance;
    private final Map<String, String> prefixes = new HashMap<String, String>();
    private int maxLength;

    public static synchronized LocationDatabase getInstance(Context context) {
        if (sInstance == null) {
            LocationDatabase db = new LocationDatabase();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.querylocation_data), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null;) {
                    int eq = line.indexOf('=');
                    if (eq > 0 && !line.startsWith("#")) {
                        db.prefixes.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                        db.maxLength = Math.max(db.maxLength, eq);
                    }
                }
            } catch (Exception e) {
                LevelLogger.d("LocationDatabase", e.getMessage());
            }
            sInstance = db;
        }
        return sInstance;
    }

    /** Returns the location, or "" when no prefix of the number is listed. */
    public String query(String number) {
        String digits = number.replaceAll("[^0-9+]", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("0086")) {
            digits = digits.substring(4);
        }
        for (int len = Math.min(maxLength, digits.length()); len > 0; len--) {
            String location = prefixes.get(digits.substring(0, len));
            if (location != null) {
                return location;
            }
        }
        return "";
    }
}
