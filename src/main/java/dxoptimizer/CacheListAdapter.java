/*
 * Adapts the cache page's item list to reusable rows. The list is fetched from the activity on
 * every call. Each new row is inflated once and its holder is tagged on the row body. The body and
 * the clean button both send clicks to the activity. Recycled rows are rebound by reading the
 * holder back from the body.
 */
package dxoptimizer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.space.CacheCleanActivity;

import java.util.List;

/** Rows of the cache page: icon, label, cache size and a clean button. */
public class CacheListAdapter extends BaseAdapter {
    private final CacheCleanActivity mActivity;

    public CacheListAdapter(CacheCleanActivity activity) {
        mActivity = activity;
    }

    /**
     * Read fresh on each call, so a list the activity swaps in is seen without rebuilding the
     * adapter. It may be null before the scan has loaded.
     */
    private List items() {
        return CacheCleanActivity.getItems(mActivity);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getItem has no such guard.
        return items() == null ? 0 : items().size();
    }

    @Override
    public Object getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CacheItemHolder holder;
        if (convertView == null) {
            // Not attached to parent here, because the list view attaches the returned row itself.
            convertView = CacheCleanActivity.getInflater(mActivity).inflate(R.layout.space_cache_list_item, parent,
                    false);
            holder = new CacheItemHolder();
            holder.cleanButton = convertView.findViewById(R.id.space_cache_item_button);
            holder.icon = convertView.findViewById(R.id.space_cache_item_icon);
            holder.label = convertView.findViewById(R.id.space_cache_item_label);
            holder.size = convertView.findViewById(R.id.space_cache_item_size);
            View body = convertView.findViewById(R.id.space_cache_item_body);
            body.setTag(holder);
            body.setOnClickListener(mActivity);
            holder.cleanButton.setOnClickListener(mActivity);
        } else {
            // A recycled row carries the holder that was set on its body when the row was first
            // inflated.
            holder = (CacheItemHolder) convertView.findViewById(R.id.space_cache_item_body).getTag();
        }
        CacheItem item = (CacheItem) getItem(position);
        // The tag is set again on every bind because a recycled row may now show a different item.
        holder.cleanButton.setTag(item);
        holder.label.setText(item.label);
        holder.size.setText(SizeFormatter.format(item.info.size));
        // getApplicationIcon throws if the package is gone. The icon is then cleared, so a
        // recycled row does not keep another app's icon.
        try {
            holder.icon.setImageDrawable(mActivity.getPackageManager().getApplicationIcon(item.info.packageName));
        } catch (Exception e) {
            holder.icon.setImageDrawable(null);
        }
        ((TextView) holder.cleanButton).setText(item.cleaned ? R.string.space_cache_item_cleaned
                : R.string.space_cache_item_clean);
        return convertView;
    }
}
