/*
 * Backs a list of reasons with one check box row per entry and keeps the ticks in a boolean array
 * that runs parallel to the list, so they survive row recycling. getView rebinds each new or
 * recycled check box from that array and writes every tap back into it. getCheckedReasons then
 * reads the array in list order.
 */
package dxoptimizer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.daldato.optimizer.channel.R;

import java.util.ArrayList;
import java.util.List;

/** The uninstall reasons, one check box row each; a tap on a row ticks or unticks it. */
public class ReasonAdapter extends BaseAdapter {
    private final Context context;
    private final List reasons;
    private final boolean[] checked;

    public ReasonAdapter(Context context, List reasons) {
        this.context = context;
        this.reasons = reasons;
        // The array is sized once from the list, so positions stay aligned only while the list
        // keeps this size.
        this.checked = new boolean[reasons.size()];
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckBox row = (CheckBox) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.uninstall_ask_item, parent, false));
        // Clears any listener a recycled row carries before setChecked, so restoring the saved
        // state fires no stale callback.
        row.setOnCheckedChangeListener(null);
        row.setText(String.valueOf(reasons.get(position)));
        row.setChecked(checked[position]);
        // A fresh listener on every bind captures this row's own position, so a recycled view
        // never writes into the slot of the row it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // gives the new state.
                checked[position] = ((CheckBox) v).isChecked();
            }
        });
        return row;
    }

    /** The reasons ticked so far. */
    public List<String> getCheckedReasons() {
        List<String> result = new ArrayList<String>();
        // Walks the array in list order: ticks at positions 0 and 2 of three reasons return those
        // two reasons in that order, and no ticks return an empty list.
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                result.add(String.valueOf(reasons.get(i)));
            }
        }
        return result;
    }
}
