package dxoptimizer;

/** The same change listener under the name some screens use. */
public interface PrefChangeListener extends PreferenceChangeListener {
}
