package dxoptimizer;

/**
 * Log switch of the notify module: its debug and error lines are written only while this is set.
 */
public final class LogConfig {
    public static boolean debug = false;

    private LogConfig() {
    }
}
