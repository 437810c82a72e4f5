/*
 * Builds the all-apps grid from every activity the launcher shows. The PackageManager query runs
 * off the main thread and turns each match into a type-1 ShortcutItem holding its title, package
 * and class. onPostExecute appends the items to the activity's list and refreshes the adapter. The
 * second constructor argument is ignored.
 */
package dxoptimizer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import cn.com.valrerix.android.createshortcut.ShortCutActivity;

import java.util.ArrayList;
import java.util.List;

/** Lists the installed apps that the launcher shows, for the all-apps grid. */
public class LoadItemsTask extends AsyncTask<Void, Void, List<ShortcutItem>> {
    private final ShortCutActivity activity;

    public LoadItemsTask(ShortCutActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    protected List<ShortcutItem> doInBackground(Void... params) {
        PackageManager pm = activity.getPackageManager();
        List<ShortcutItem> items = new ArrayList<ShortcutItem>();
        // MAIN plus LAUNCHER matches each launcher entry, so an app with two launcher activities
        // gives two items.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            ShortcutItem item = new ShortcutItem();
            item.setType(1);
            // loadLabel returns a CharSequence, so it is turned into a String here.
            item.setTitle(String.valueOf(info.loadLabel(pm)));
            item.packageName = info.activityInfo.packageName;
            item.setClassName(info.activityInfo.name);
            items.add(item);
        }
        return items;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(List<ShortcutItem> items) {
        // Items are appended, not replaced, so each run adds its results to whatever the list
        // already holds.
        ShortCutActivity.getAllSoftItems(activity).addAll(items);
        ShortCutActivity.getAllSoftAdapter(activity).notifyDataSetChanged();
    }
}
