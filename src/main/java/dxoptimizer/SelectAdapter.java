/*
 * Base list adapter that keeps a set of ticked items beside the caller's item list and redraws
 * each row's check box from that set. Subclasses fill the three text views of a row and are told
 * when the selection changes. Every selection change redraws the list before calling
 * onSelectionChanged. A tick by touch also passes the check box view to the screen's click
 * listener in between. The LinkedHashSet keeps each item once, in the order it was first ticked.
 */
package dxoptimizer;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * List rows (layout sms_list_item) with a check box each; a click on the check box area ticks
 * the row and is passed on to the screen's click listener.
 */
public abstract class SelectAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * The caller's list is stored as given, so removeItem and release change the caller's list
     * too.
     */
    protected final List<T> items;
    /**
     * Items are matched by equals and hashCode, so two equal items tick and untick together.
     */
    protected final Set<T> selected = new LinkedHashSet<T>();
    private final View.OnClickListener clickListener;

    protected SelectAdapter(Context context, List<T> items, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    /** Tells the screen that the selection changed. */
    protected abstract void onSelectionChanged();

    /** Fills title, content and info of a row. */
    protected abstract void bind(T item, TextView title, TextView content, TextView info);

    public List<T> getItems() {
        return items;
    }

    public boolean hasSelection() {
        return !selected.isEmpty();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public boolean isAllSelected() {
        // An empty list never counts as all selected, even though its size equals that of the
        // empty selection.
        return !items.isEmpty() && selected.size() == items.size();
    }

    public List<T> getSelected() {
        // Returns a copy, so the caller can change it without touching the selection.
        return new ArrayList<T>(selected);
    }

    public void selectAll() {
        selected.addAll(items);
        notifyDataSetChanged();
        onSelectionChanged();
    }

    public void deselectAll() {
        selected.clear();
        notifyDataSetChanged();
        onSelectionChanged();
    }

    /** Ticks or unticks the row; checkbox is the row's check box view. */
    public void toggle(int position, View checkbox) {
        // remove returns false when the item was not ticked, and the item is then added, so one
        // call flips the state.
        T item = items.get(position);
        if (!selected.remove(item)) {
            selected.add(item);
        }
        // The check box shows the new state only through this redraw, since getView sets it from
        // the selection.
        notifyDataSetChanged();
        clickListener.onClick(checkbox);
        onSelectionChanged();
    }

    public void removeItem(T item) {
        // Also drops the item from the selection, so the count does not include a removed item.
        items.remove(item);
        selected.remove(item);
        notifyDataSetChanged();
    }

    public void release() {
        // Empties the caller's list as well; no redraw or selection callback follows.
        items.clear();
        selected.clear();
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
        // The id is the position, so ids shift when items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Inflates only when no recycled row is given; otherwise the recycled row is reused with
        // all its views.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.sms_list_item, parent, false);
        }
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_checkbox);
        T item = items.get(position);
        // The check state comes from the selection on every bind, because a recycled row still
        // shows the state of its previous item.
        checkBox.setChecked(selected.contains(item));
        // A new listener is set on every bind, so a recycled row toggles its current position and
        // not the one it was first made for.
        view.findViewById(R.id.MessageItem_checkImageView_container).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(position, checkBox);
                    }
                });
        bind(item, (TextView) view.findViewById(R.id.sms_item_title),
                (TextView) view.findViewById(R.id.sms_item_content),
                (TextView) view.findViewById(R.id.sms_item_info));
        return view;
    }

    protected String formatDate(long date) {
        // Formats with the device's short date pattern, taken from the context. The date is in
        // milliseconds since the epoch.
        return DateFormat.getDateFormat(context).format(date);
    }
}
