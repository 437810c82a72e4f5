package dxoptimizer;

import java.util.Locale;

/** Text helpers: byte sizes for display, blank strings. */
public final class SizeFormatter {
    private SizeFormatter() {
    }

    /** e.g. 512B, 1.5KB, 20.3MB, 1.2GB. */
    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[i]);
    }

    /** Null, empty or only spaces. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
