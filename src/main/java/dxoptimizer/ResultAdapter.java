/*
 * Adapter over its own copy of the search results, refilled by setItems. Each row is bound through
 * the static bind, and button taps go through the static act. bind picks the button label and act
 * picks the action using the same order of checks, so each tap runs what the label shows. Both
 * take the view or context as arguments, so they work on any view that has the same ids.
 */
package dxoptimizer;

import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The search results: icon, name, version and size (or the download progress), and a button
 * for the app's state: download, pause, resume, install or open.
 */
public class ResultAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    private final IconLoader iconLoader;
    private final DownloadDao dao;
    private final String group;
    /**
     * setItems copies the entries in, so later changes to the caller's list do not show until
     * setItems is called again.
     */
    private final List<AppItem> items = new ArrayList<AppItem>();

    public ResultAdapter(Context context, IconLoader iconLoader, DownloadDao dao, String group) {
        this.context = context;
        this.iconLoader = iconLoader;
        this.dao = dao;
        this.group = group;
    }

    /**
     * Clears before copying, so an empty list empties the adapter; the refresh then redraws every
     * row.
     */
    public void setItems(List<AppItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public boolean containsItem(AppItem item) {
        return items.contains(item);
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
            view = LayoutInflater.from(context).inflate(R.layout.appmanager_appssearch_item, parent, false);
        }
        AppItem item = items.get(position);
        // The icon is loaded by package name on every bind, so a recycled view gets the icon of
        // the row it now shows.
        iconLoader.loadIcon((ImageView) view.findViewById(R.id.icon), item.getPackageName());
        bind(context, view, item);
        // A single listener, the adapter itself, serves every button and finds its item through
        // the tag that bind set.
        view.findViewById(R.id.action).setOnClickListener(this);
        return view;
    }

    /** Shows the item in a row or details view (ids app_name, app_info, action). */
    public static void bind(Context context, View view, AppItem item) {
        // While downloading, the info line shows the progress percentage; otherwise it shows the
        // version name and the formatted size.
        AppInfo app = item.getAppInfo();
        ((TextView) view.findViewById(R.id.app_name)).setText(app.name);
        ((TextView) view.findViewById(R.id.app_info)).setText(item.isDownloading()
                ? item.getProgress() + "%"
                : context.getString(R.string.appmanager_app_info, app.versionName,
                        Formatter.formatFileSize(context, app.size)));
        // Checked in this order: an installed app shows Open even if its state is 6 or it is
        // downloading. Otherwise state 6 shows Install, a running download shows Pause, state 4
        // shows Resume, and any other case shows Download.
        int text;
        if (ApkInstaller.isInstalled(context, item.getPackageName())) {
            text = R.string.appmanager_action_open;
        } else if (item.getState() == 6) {
            text = R.string.appmanager_action_install;
        } else if (item.isDownloading()) {
            text = R.string.download_action_pause;
        } else if (item.getState() == 4) {
            text = R.string.download_action_resume;
        } else {
            text = R.string.common_download;
        }
        TextView action = (TextView) view.findViewById(R.id.action);
        action.setText(text);
        // The tag carries the item to act, and a recycled view's tag is overwritten here, so a tap
        // acts on the row currently shown.
        action.setTag(item);
    }

    /** Runs the action of the item's button. */
    public static void act(Context context, DownloadDao dao, String group, AppItem item) {
        // Same order of checks as bind; an installed app that has no launch intent does nothing.
        if (ApkInstaller.isInstalled(context, item.getPackageName())) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
            if (launch != null) {
                context.startActivity(launch);
            }
        } else if (item.getState() == 6) {
            ApkInstaller.install(context, item.getFilePath());
        } else if (item.isDownloading()) {
            // Pause is given a new task that holds only the group and the package name, not a
            // stored download record.
            DownloadTask task = new DownloadTask();
            task.group = group;
            task.packageName = item.getPackageName();
            dao.pause(task);
        } else {
            // Covers state 4 and every other state that is not installed, not 6 and not
            // downloading.
            item.startDownload(dao);
        }
    }

    @Override
    public void onClick(View v) {
        // The item comes from the tag that bind set on this button.
        act(context, dao, group, (AppItem) v.getTag());
    }
}
