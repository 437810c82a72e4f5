/*
 * Flattens the two lists held by ReplaceAppActivity into one list of rows: a header and the
 * replace apps, then a header and the uninstall apps; a group with no apps adds no rows at all.
 * Positions are mapped back by counting rows on every call, and header positions are those where
 * getItem returns null. getView picks each row's action from the activity's removed and replaced
 * package sets and from the app's download task. onItemClicked runs the matching action and then
 * refreshes the list.
 */
package dxoptimizer;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.common.ui.view.PinnedHeaderListView;
import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.appmanager.replace.ReplaceAppActivity;

import java.util.List;

/**
 * The two groups of ReplaceAppActivity, each under a header row: apps to replace with their
 * official download, and apps to uninstall. A tap on a row runs its action; a tap on the
 * uninstall header uninstalls the whole group.
 */
public class ReplaceAppAdapter extends BaseAdapter {
    private final Context context;
    private final ReplaceAppActivity activity;

    /**
     * The list view argument is not kept.
     */
    public ReplaceAppAdapter(Context context, ReplaceAppActivity activity, PinnedHeaderListView listView) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Reads the activity's list on every call, so counts reflect whatever it holds at that moment.
     */
    private List replaceItems() {
        return ReplaceAppActivity.getAppItemsOf(activity);
    }

    private List uninstallItems() {
        return ReplaceAppActivity.getUninstallItemsOf(activity);
    }

    /** Header rows come first in their group; a group without apps has none. */
    private int replaceRows() {
        // For example, 3 replace apps give 4 rows (the header at 0, the apps at 1 to 3). An empty
        // group gives 0 rows, so the uninstall header then sits at position 0.
        return replaceItems().isEmpty() ? 0 : replaceItems().size() + 1;
    }

    @Override
    public int getCount() {
        return replaceRows() + (uninstallItems().isEmpty() ? 0 : uninstallItems().size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // With r replace rows, positions below r belong to the replace group and position r is the
        // uninstall header. For example, with r = 4 and 2 uninstall apps, position 4 is null and
        // positions 5 and 6 map to uninstall indexes 0 and 1.
        int r = replaceRows();
        if (position < r) {
            return position == 0 ? null : replaceItems().get(position - 1);
        }
        return position == r ? null : uninstallItems().get(position - r - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Null items are headers (type 0), so a recycled header view is not handed to an app row,
        // nor the reverse; the casts in getView rely on this.
        return getItem(position) == null ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ReplaceAppItem item = (ReplaceAppItem) getItem(position);
        // A header at position 0 is the replace header while the replace group has rows. Every
        // other header is the uninstall header, and that includes position 0 when the replace
        // group is empty.
        if (item == null) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.appmanager_replaceapp_header, parent, false);
            }
            ((TextView) view).setText(position == 0 && replaceRows() > 0
                    ? context.getString(R.string.appmanager_replace_header, ReplaceAppActivity.getReplaceCountOf(activity))
                    : context.getString(R.string.appmanager_uninstall_header, ReplaceAppActivity.getUninstallCountOf(activity)));
            return view;
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.appmanager_replaceapp_item, parent, false);
        }
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(item.icon);
        ((TextView) view.findViewById(R.id.app_name)).setText(item.label);
        TextView info = (TextView) view.findViewById(R.id.app_info);
        TextView action = (TextView) view.findViewById(R.id.action);
        // Checked in priority order: an app already removed or replaced shows as uninstalled, then
        // uninstall-group rows show Uninstall, then the download status decides. An icon of 0
        // shows no drawable.
        int text;
        int icon;
        DownloadTask task = (DownloadTask) ReplaceAppActivity.getTaskMapOf(activity).get(item.packageName);
        if (ReplaceAppActivity.getRemovedPackagesOf(activity).contains(item.packageName)
                || ReplaceAppActivity.getReplacedPackagesOf(activity).contains(item.packageName)) {
            text = R.string.appmanager_uninstalled_text;
            icon = 0;
        } else if (position > replaceRows()) {
            // Any position past the replace rows here is an uninstall app, since a header never
            // reaches this point.
            text = R.string.appmanager_uninstall_action_uninstall;
            icon = R.drawable.dx_action_delete;
        } else if (task != null && task.status == 2) {
            text = R.string.download_action_pause;
            icon = R.drawable.dx_action_pause;
        } else if (task != null && task.status == 4) {
            text = R.string.download_action_resume;
            icon = R.drawable.dx_action_resume;
        } else if (task != null && task.status == 1) {
            text = R.string.download_state_waiting;
            icon = R.drawable.dx_action_cancel;
        } else {
            text = R.string.appmanager_uninstall_action_replace;
            icon = R.drawable.dx_action_replace;
        }
        // Status 2 shows the download progress computed from the task's two sizes; every other
        // case shows the app's formatted size.
        info.setText(task != null && task.status == 2
                ? FileDownloader.calculateProgress(task.downloadedSize, task.totalSize) + "%"
                : Formatter.formatFileSize(context, item.size));
        action.setText(text);
        action.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        return view;
    }

    /**
     * Replace starts (or resumes) the official download, which installs itself when complete;
     * pause stops it; uninstall runs AppActionThread.
     */
    public void onItemClicked(View view, int position) {
        ReplaceAppItem item = (ReplaceAppItem) getItem(position);
        if (item == null) {
            // Only the uninstall header acts, starting the worker with a null item; the replace
            // header at position 0 does nothing.
            if (position > 0 || replaceRows() == 0) {
                ReplaceAppActivity.startWorkerOf(activity, null);
            }
            return;
        }
        // Apps already removed or replaced have no action left, and no refresh follows.
        if (ReplaceAppActivity.getRemovedPackagesOf(activity).contains(item.packageName)
                || ReplaceAppActivity.getReplacedPackagesOf(activity).contains(item.packageName)) {
            return;
        }
        if (position > replaceRows()) {
            ReplaceAppActivity.startWorkerOf(activity, item);
            return;
        }
        DownloadTask task = (DownloadTask) ReplaceAppActivity.getTaskMapOf(activity).get(item.packageName);
        // Status 2 is paused and status 1 is left alone. A missing task is built and put in the
        // activity's map before it starts, so later getView and click calls find it. Any other
        // status is started again through startTaskOf.
        if (task != null && task.status == 2) {
            DownloadDao.getInstance(context).pause(task);
        } else if (task == null || task.status != 1) {
            if (task == null) {
                task = new DownloadTask();
                task.group = "appsreplace";
                task.category = AppConstants.APP_CATEGORY;
                task.packageName = item.packageName;
                task.title = item.label;
                task.url = item.url;
                task.totalSize = item.size;
                task.setListener(activity);
                ReplaceAppActivity.getTaskMapOf(activity).put(item.packageName, task);
            }
            ReplaceAppActivity.startTaskOf(activity, task);
        }
        // Reached only by replace-group rows, so their action labels redraw with the new task
        // state.
        notifyDataSetChanged();
    }
}
