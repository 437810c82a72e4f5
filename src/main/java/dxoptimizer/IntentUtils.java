package dxoptimizer;

import android.content.Context;
import android.content.Intent;

/** Intent checks. */
public final class IntentUtils {
    private IntentUtils() {
    }

    /** Whether an activity answers the intent. */
    public static boolean isLaunchable(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
