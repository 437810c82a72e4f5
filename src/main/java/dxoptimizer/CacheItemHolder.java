/*
 * Keeps a row's looked-up views, so CacheListAdapter finds them once per inflated row instead of
 * on every bind.
 */
package dxoptimizer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Views of one cache row. */
public class CacheItemHolder {
    public View cleanButton;
    public ImageView icon;
    public TextView label;
    public TextView size;
}
