/*
 * Each change of the check box is written straight into the given preferences under
 * CleanUp_Buckle; only the preferences are kept.
 */
package dxoptimizer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

/** "Don't remind me again" on the clean-up tip, stored as CleanUp_Buckle. */
public class NoPromptCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SharedPreferences prefs;

    public NoPromptCheckedListener(Activity activity, SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Unchecking later simply overwrites the stored true with false.
        prefs.edit().putBoolean("CleanUp_Buckle", checked).apply();
    }
}
