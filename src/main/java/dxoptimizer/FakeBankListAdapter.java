/*
 * Shows the activity's map of AppItems as list rows and handles the row buttons itself. setItems
 * stores the map, and notifyDataSetChanged copies its values into the items list, so positions
 * follow the map's iteration order. A check click hands the item to the activity's check task. An
 * uninstall click records the package, shows the progress dialog and removes the package on a new
 * thread.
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
import com.daldato.optimizer.module.paysecurity.FakeBankListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Rows of the fake payment apps (the activity's map of AppItems): icon, name, uninstall, check. */
public class FakeBankListAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    private final FakeBankListActivity activity;
    private final List<AppItem> items = new ArrayList<AppItem>();
    /**
     * Packages whose uninstall has started. Because add returns false for a name already present,
     * a second tap cannot start the same uninstall again until clearUninstalling empties the set.
     */
    private final Set<String> uninstalling = Collections.synchronizedSet(new HashSet<String>());
    private Map<String, AppItem> map;

    public FakeBankListAdapter(Context context, FakeBankListActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public static void setItems(FakeBankListAdapter adapter, Map map) {
        adapter.map = map;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Needs setItems to have run first, because map is null until then. The list is rebuilt
        // from scratch each time, so entries removed from the map disappear from the rows.
        items.clear();
        items.addAll(map.values());
        super.notifyDataSetChanged();
    }

    public AppItem getAppItem(int position) {
        return items.get(position);
    }

    public boolean isUninstalling(String pkg) {
        return uninstalling.contains(pkg);
    }

    /** Called when the uninstall has ended. */
    public void clearUninstalling() {
        uninstalling.clear();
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.paysecurity_app_item, parent, false);
        }
        AppItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(item.icon);
        ((TextView) view.findViewById(R.id.app_name)).setText(item.label);
        View uninstall = view.findViewById(R.id.uninstall_btn);
        View check = view.findViewById(R.id.check_btn);
        // Row views are recycled, so the tags and listeners are set again on every call to point
        // at this row's item; the check button is made visible each time.
        check.setVisibility(View.VISIBLE);
        uninstall.setTag(item);
        check.setTag(item);
        uninstall.setOnClickListener(this);
        check.setOnClickListener(this);
        return view;
    }

    /**
     * Check re-examines the app. Uninstall removes it in the background behind the progress
     * dialog; once it is gone the official version is offered (DangerPromptRunnable).
     */
    @Override
    public void onClick(View v) {
        final AppItem item = (AppItem) v.getTag();
        if (v.getId() == R.id.check_btn) {
            FakeBankListActivity.startCheckTask(activity, item, v);
        } else if (uninstalling.add(item.pkgName)) {
            FakeBankListActivity.setPendingDanger(activity, true);
            FakeBankListActivity.getProgressDialog(activity).show();
            // uninstallPackage runs on its own thread so the click handler returns at once; the
            // pending-danger flag and the dialog are set up before the thread starts.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FakeBankListActivity.uninstallPackage(activity, item.pkgName);
                }
            }).start();
        }
    }
}
