/*
 * Holds compile-time constant flags; the private constructor stops instantiation.
 */
package dxoptimizer;

/** Build switches. */
public final class Config {
    public static final boolean debug = false;

    private Config() {
    }
}
