/*
 * Turns byte counts into text by dividing by 1024 until the value is below 1024 or the unit
 * reaches TB; negative counts show as 0 B.
 */
package dxoptimizer;

import java.util.Locale;

/** Byte counts as text, e.g. "1.5 MB"; whole numbers when rounded is set. */
public final class NetflowFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private NetflowFormatter() {
    }

    public static String formatSize(long bytes, boolean rounded) {
        double value = Math.max(bytes, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes and rounded mode give whole numbers; otherwise two decimals are kept, with
        // trailing zeros and a bare dot stripped, so 1536 gives 1.5 KB and 2048 gives 2 KB.
        String number = rounded || unit == 0 ? String.valueOf(Math.round(value))
                : String.format(Locale.US, "%.2f", value).replaceAll("\\.?0+$", "");
        return number + " " + UNITS[unit];
    }

    public static String formatUsage(long bytes, boolean rounded) {
        return formatSize(bytes, rounded);
    }

    public static String formatTraffic(long bytes, boolean rounded) {
        return formatSize(bytes, rounded);
    }
}
