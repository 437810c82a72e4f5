package dxoptimizer;

import com.daldato.common.ui.view.DxPreference;

/** Told when the user changes a DxPreference; newValue is the new checked state (Boolean). */
public interface PreferenceChangeListener {
    void onPreferenceChange(DxPreference preference, Object newValue);
}
