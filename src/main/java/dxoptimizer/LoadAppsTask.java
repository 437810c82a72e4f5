/*
 * Finds apps whose signing certificate differs from the official one and hands them to the replace
 * screen. doInBackground collects the non-excluded installed apps, limited to the requested
 * packages when given, asks the server once for all of them, and keeps only those whose signature
 * does not match. onPostExecute then runs on the main thread and sorts the results into the
 * activity's replace and uninstall lists, updates both counts, and switches from the loading view
 * to the list or the empty panel.
 */
package dxoptimizer;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.appmanager.replace.ReplaceAppActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Compares the installed apps (or only the given packages) with the official signing
 * certificates from the market server's lookup and shows the ones signed otherwise: to replace
 * when an official download exists, else to uninstall.
 */
public class LoadAppsTask extends AsyncTask<Void, Void, List<ReplaceAppItem>> {
    private final ReplaceAppActivity activity;
    private final List<String> packages;

    public LoadAppsTask(ReplaceAppActivity activity, String[] packages) {
        this.activity = activity;
        // A null array means every installed app is a candidate.
        this.packages = packages == null ? null : Arrays.asList(packages);
    }

    @Override
    protected List<ReplaceAppItem> doInBackground(Void... params) {
        Map<String, AppInfo> installed = new HashMap<String, AppInfo>();
        for (AppInfo app : StateMonitor.getInstance(activity).getAppList()) {
            // Keyed by package name, so each package is looked up and compared once.
            if (!app.isExcluded() && (packages == null || packages.contains(app.packageName))) {
                installed.put(app.packageName, app);
            }
        }
        List<ReplaceAppItem> items = new ArrayList<ReplaceAppItem>();
        // Nothing to compare skips the server request, and onPostExecute shows the empty panel.
        if (installed.isEmpty()) {
            return items;
        }
        try {
            // A single request covers all candidates: packages a and b give "/official?pkg=" plus
            // the encoded "a,b".
            for (ApkInfo official : ApkInfo.query("/official?pkg=" + ApkInfo.encode(TextUtils.join(",", installed.keySet())))) {
                AppInfo app = installed.get(official.packageName);
                // Answers for packages that were not asked about are skipped. The comparison
                // ignores letter case, so the same signature in different case is not reported.
                if (app != null && !official.signature.equalsIgnoreCase(app.getSignature(activity))) {
                    ReplaceAppItem item = new ReplaceAppItem();
                    item.packageName = app.packageName;
                    item.signature = official.signature;
                    item.label = app.getLabel();
                    item.icon = app.getIcon();
                    item.url = official.downloadUrl;
                    item.size = official.fileSize;
                    items.add(item);
                }
            }
        } catch (IOException e) {
            // no answer: nothing can be compared
        }
        return items;
    }

    @Override
    protected void onPostExecute(List<ReplaceAppItem> items) {
        List replace = ReplaceAppActivity.getAppItemsOf(activity);
        List uninstall = ReplaceAppActivity.getUninstallItemsOf(activity);
        // An item with a null or empty download URL has no official copy, so it goes to the
        // uninstall list.
        for (ReplaceAppItem item : items) {
            (TextUtils.isEmpty(item.url) ? uninstall : replace).add(item);
        }
        ReplaceAppActivity.setReplaceCount(activity, replace.size());
        ReplaceAppActivity.setUninstallCount(activity, uninstall.size());
        // The loading view is hidden whether or not anything was found.
        activity.findViewById(R.id.loading).setVisibility(View.GONE);
        if (items.isEmpty()) {
            activity.findViewById(R.id.empty_panel).setVisibility(View.VISIBLE);
        } else {
            // The adapter is set up only after both lists are filled, so its first draw shows
            // every item.
            ReplaceAppActivity.setupAdapterOf(activity);
            ReplaceAppActivity.restoreTasksOf(activity);
            activity.findViewById(R.id.app_name_listview).setVisibility(View.VISIBLE);
        }
    }
}
