/*
 * Reports whether at least one activity matches the intent, by asking the package manager for all
 * matches.
 */
package dxoptimizer;

import android.content.Context;
import android.content.Intent;

public final class IntentChecker {
    private IntentChecker() {
    }

    public static boolean canResolve(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
