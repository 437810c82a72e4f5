/*
 * One popup entry: a title and a click listener. The fields are package-private, so only this
 * package can read them.
 */
package dxoptimizer;

import android.view.View;

/** One entry of an action popup. */
public class ShortcutMenu {
    String title;
    View.OnClickListener clickListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
