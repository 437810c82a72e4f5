package dxoptimizer;

/** Build flags. */
public final class GlobalConfig {
    /** Debug logging of the engine parts; off in this build. */
    public static final boolean DEBUG = false;

    private GlobalConfig() {
    }
}
