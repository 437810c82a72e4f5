/*
 * The adapter does not keep its own copy of the rows. Every call reads
 * NetflowNightActivity.getItems, so it always follows whatever list the activity holds at that
 * moment.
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
import com.daldato.optimizer.module.netflowmgr.activity.NetflowNightActivity;

/** The night list's rows: icon, app name, night data. */
public class NightAdapter extends BaseAdapter {
    private final Context context;
    private final NetflowNightActivity activity;

    public NightAdapter(Context context, NetflowNightActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count comes from the activity's current list, so after a new list is stored,
        // notifyDataSetChanged is enough to show it.
        return NetflowNightActivity.getItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return NetflowNightActivity.getItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list passes one; inflating with the parent and false
        // gives the row the parent's layout params without attaching it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.netflow_night_item, parent, false);
        // The cast holds because NightLoadTask stores NightItem objects in the list; a null label
        // falls back to the app's own name.
        NightItem item = (NightItem) getItem(position);
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(item.appInfo.getIcon());
        ((TextView) view.findViewById(R.id.name)).setText(item.label != null ? item.label : item.appInfo.getName());
        ((TextView) view.findViewById(R.id.usage)).setText(NetflowFormatter.formatUsage(item.nightUsage, false));
        return view;
    }
}
