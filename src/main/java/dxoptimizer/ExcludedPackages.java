/*
 * Keeps a set of package names under the "trusted" key of the netflow preferences. getPackages
 * returns a changeable copy, and setExcluded adds or removes one name and then writes the whole
 * set back.
 */
package dxoptimizer;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** The trust list: packages the traffic alarms and the night list leave out. */
public class ExcludedPackages {
    private final Context context;

    private ExcludedPackages(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ExcludedPackages getInstance(Context context) {
        return new ExcludedPackages(context);
    }

    public HashSet getPackages() {
        Set<String> set = NetflowSettings.prefs(context).getStringSet("trusted", null);
        // A copy is returned because the set from getStringSet must not be modified in place; with
        // nothing stored, the result is an empty set.
        return set == null ? new HashSet<String>() : new HashSet<String>(set);
    }

    public void setExcluded(String packageName, boolean excluded) {
        HashSet<String> set = getPackages();
        if (excluded) {
            set.add(packageName);
        } else {
            set.remove(packageName);
        }
        NetflowSettings.prefs(context).edit().putStringSet("trusted", set).apply();
    }
}
