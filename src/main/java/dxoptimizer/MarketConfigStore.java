package dxoptimizer;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldato.optimizer.channel.R;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The market shortcut's config (JSON): the one stored from the cloud config in prefs
 * "market_config", else the one shipped in res/raw/market_config.json.
 */
public final class MarketConfigStore {
    public static final String PREFS = "market_config";

    private MarketConfigStore() {
    }

    public static String getConfig(Context context) {
        String stored = prefs(context).getString("config", null);
        if (stored != null) {
            return stored;
        }
        try (InputStream in = context.getResources().openRawResource(R.raw.market_config);
                Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** Set when the market app was offered before and the user should not be offered it again. */
    public static boolean shouldSkipPackage(Context context) {
        return prefs(context).getBoolean("skip_pkg", false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
