/*
 * Null-tolerant membership check: a null set counts as not containing the value.
 */
package dxoptimizer;

import java.util.HashSet;

public final class ListUtils {
    private ListUtils() {
    }

    public static boolean contains(String value, HashSet set) {
        return set != null && set.contains(value);
    }
}
