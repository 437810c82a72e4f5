/*
 * A drop-down popup whose content is a vertical list of menu entries. addMenu inflates one text
 * row per ShortcutMenu with its title and click listener. show places the popup below the anchor
 * view given at construction, and dismiss closes it.
 */
package dxoptimizer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

/** A small popup of menu entries shown below a view. */
public class ActionPopup {
    private final View anchor;
    private final LinearLayout menus;
    private final PopupWindow window;

    public ActionPopup(View anchor) {
        this.anchor = anchor;
        menus = new LinearLayout(anchor.getContext());
        menus.setOrientation(LinearLayout.VERTICAL);
        // The final true makes the window focusable, so it takes focus while shown.
        window = new PopupWindow(menus, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
    }

    public void addMenu(ShortcutMenu menu) {
        TextView view = (TextView) LayoutInflater.from(anchor.getContext())
                .inflate(R.layout.shortcut_popup_item, menus, false);
        view.setText(menu.title);
        // Clicking an entry only runs the menu's own listener; the popup stays open unless that
        // listener calls dismiss.
        view.setOnClickListener(menu.clickListener);
        menus.addView(view);
    }

    public void show() {
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }

    /** The popup's content, for finding an entry. */
    public View getContentView() {
        return menus;
    }
}
