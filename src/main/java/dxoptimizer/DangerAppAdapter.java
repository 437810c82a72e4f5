/*
 * Backs the payment malware list with the activity's item list, binding each row and starting
 * uninstalls from the row's button. The package name travels in the button's tag. onClick marks
 * the package as uninstalling, tells the activity's handler, and uninstalls on a new thread.
 * filter removes the package's rows, its entry in the activity's app map and its uninstalling
 * mark, then refreshes the list.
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
import com.daldato.optimizer.module.paysecurity.DangerAppListActivity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Rows of the payment malware list (the activity's item list): icon, name, APK size, uninstall. */
public class DangerAppAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    private final DangerAppListActivity activity;
    private final List<DangerAppItem> items;
    /**
     * Synchronized because the uninstall thread removes entries while the UI thread adds and
     * checks them.
     */
    private final Set<String> uninstalling = Collections.synchronizedSet(new HashSet<String>());

    public DangerAppAdapter(Context context, DangerAppListActivity activity) {
        this.context = context;
        this.activity = activity;
        this.items = DangerAppListActivity.getItemListOf(activity);
    }

    public DangerAppItem getAppItem(int position) {
        return items.get(position);
    }

    public boolean isUninstalling(String pkg) {
        return uninstalling.contains(pkg);
    }

    /** Drops the rows of the package. */
    public void filter(String pkg) {
        for (Iterator<DangerAppItem> it = items.iterator(); it.hasNext();) {
            if (pkg.equals(it.next().packageName)) {
                // Removing through the iterator avoids ConcurrentModificationException and drops
                // every row with that package, not just the first.
                it.remove();
            }
        }
        DangerAppListActivity.getAppItemsOf(activity).remove(pkg);
        uninstalling.remove(pkg);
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
        // Rows are recycled, so every field below is set on each call, including the button's tag
        // and listener.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.paysecurity_app_item, parent, false);
        }
        DangerAppItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(item.icon);
        ((TextView) view.findViewById(R.id.app_name)).setText(item.label);
        TextView size = (TextView) view.findViewById(R.id.app_size);
        size.setText(item.size);
        size.setVisibility(View.VISIBLE);
        View uninstall = view.findViewById(R.id.uninstall_btn);
        uninstall.setTag(item.packageName);
        uninstall.setOnClickListener(this);
        return view;
    }

    /** Uninstalls in the background behind the activity's progress dialog (messages 1 and 2). */
    @Override
    public void onClick(View v) {
        final String pkg = (String) v.getTag();
        // add returns false when the package is already marked, so repeated taps start only one
        // uninstall.
        if (!uninstalling.add(pkg)) {
            return;
        }
        DangerAppListActivity.getHandlerOf(activity).sendEmptyMessage(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!ApkInstaller.uninstall(context, pkg, false)) {
                    // On failure the mark is cleared so the user can try again. On success it
                    // stays until filter removes it.
                    uninstalling.remove(pkg);
                }
                // Message 2 is sent whether or not the uninstall worked.
                DangerAppListActivity.getHandlerOf(activity).sendEmptyMessage(2);
            }
        }).start();
    }
}
