package dxoptimizer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Antispam settings. */
public final class AntispamSettings {
    private AntispamSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("antispam", Context.MODE_PRIVATE);
    }

    public static boolean isMarkTipsShown(Context context) {
        return prefs(context).getBoolean("mark_tips_shown", false);
    }

    public static void setMarkTipsShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean("mark_tips_shown", shown).apply();
    }

    /** Whether the report dialog takes the labels found during the call instead of asking the server. */
    public static boolean isUseCallInfo(Context context) {
        return prefs(context).getBoolean("use_call_info", false);
    }

    /** This device's id towards the antispam server, made once. */
    static synchronized String getUid(Context context) {
        String uid = prefs(context).getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs(context).edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
