/*
 * Adapter for a grid of shortcut items. Each cell shows a title and either the item's own drawable
 * or, when the item has none, an icon fetched by the IconLoader from the item's package name.
 * setItems swaps in a new list and redraws the grid.
 */
package dxoptimizer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import java.util.ArrayList;
import java.util.List;

/** Grid cells of shortcut items: icon (apps' icons through the icon loader) and title. */
public class ShortcutAdapter extends BaseAdapter {
    private final Context context;
    private final IconLoader iconLoader;
    /**
     * Starts empty so the grid can be drawn before setItems is called.
     */
    private List<ShortcutItem> items = new ArrayList<ShortcutItem>();

    public ShortcutAdapter(Context context, IconLoader iconLoader) {
        this.context = context;
        this.iconLoader = iconLoader;
    }

    public void setItems(List<ShortcutItem> items) {
        // Keeps the given list itself, so later changes to it show on the next redraw.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when no recycled cell is given.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.shortcut_item, parent, false);
        }
        ShortcutItem item = items.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.shortcut_icon);
        if (item.icon != null) {
            // A recycled cell may carry a tag from an earlier row; it is cleared when the item
            // brings its own drawable.
            icon.setTag(null);
            icon.setImageDrawable(item.icon);
        } else {
            // Blanks the cell first, so a recycled view does not show the previous row's icon
            // until the loader sets one.
            icon.setImageDrawable(null);
            iconLoader.loadIcon(icon, item.packageName);
        }
        ((TextView) view.findViewById(R.id.shortcut_title)).setText(item.title);
        return view;
    }
}
