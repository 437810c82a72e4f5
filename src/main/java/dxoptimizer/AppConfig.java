package dxoptimizer;

/**
 * Build switches of the engine code.
 */
public final class AppConfig {
    public static final boolean DEBUG = false;

    private AppConfig() {
    }
}
