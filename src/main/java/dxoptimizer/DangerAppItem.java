/*
 * Holds one row's display data. The constructor takes only the package name from a non-null
 * record, so icon, label and size start null.
 */
package dxoptimizer;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** A row of the payment malware list. */
public class DangerAppItem {
    public String packageName;
    public Drawable icon;
    public String label;
    public String size;

    public DangerAppItem(Context context, DangerAppRecord record) {
        if (record != null) {
            packageName = record.packageName;
        }
    }
}
