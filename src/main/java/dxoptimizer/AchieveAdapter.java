/*
 * Adapter that turns a list of AchieveData.Item into list rows showing the number, the label and a
 * formatted helped count. setItems replaces the whole list and notifies the attached list view so
 * it redraws. Positions double as item ids.
 */
package dxoptimizer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import java.util.ArrayList;
import java.util.List;

/** Rows of the labelled numbers: number, label and how many people it helped. */
public class AchieveAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty so getCount returns 0 before setItems is first called.
     */
    private List<AchieveData.Item> items = new ArrayList<AchieveData.Item>();

    public AchieveAdapter(Context context, Object unused) {
        this.context = context;
    }

    public void setItems(List<AchieveData.Item> items) {
        // The caller's list is kept by reference, so later changes to it appear only after the
        // next notify.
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
        // Reuses a recycled row when the list view offers one and inflates only otherwise; every
        // field is rewritten below, so a reused row shows no stale data.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.antispam_achieve_item, parent, false);
        }
        AchieveData.Item item = items.get(position);
        ((TextView) view.findViewById(R.id.achieve_number)).setText(item.number);
        ((TextView) view.findViewById(R.id.achieve_label)).setText(item.label);
        ((TextView) view.findViewById(R.id.achieve_helped)).setText(
                context.getString(R.string.antispam_achieve_helped, item.helped));
        return view;
    }
}
