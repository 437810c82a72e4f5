package dxoptimizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.daldato.optimizer.channel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The installed apps and their changes. One instance; it listens to the system's package added,
 * removed and replaced broadcasts and tells its listeners with a PackageChangeEvent
 * (2 installed, 3 removed).
 */
public class StateMonitor {
    private static StateMonitor sInstance;

    private final Context context;
    private final List<StateListener> listeners = new CopyOnWriteArrayList<StateListener>();

    private StateMonitor(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        context.registerReceiver(new PackageReceiver(), filter);
    }

    public static synchronized StateMonitor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StateMonitor(context.getApplicationContext());
        }
        return sInstance;
    }

    public void addListener(StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    public void registerListener(StateListener listener) {
        addListener(listener);
    }

    public void unregisterListener(StateListener listener) {
        removeListener(listener);
    }

    /** The installed app, or null if no such package is installed. */
    public AppInfo getAppInfo(String packageName) {
        if (packageName == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            return new AppInfo(context, ai);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Same as getAppInfo: the record of one package. */
    public AppInfo getRecord(String packageName) {
        return getAppInfo(packageName);
    }

    /** The packages sharing the uid of the given one (itself first), or null if not installed. */
    public String[] getRecordsByKey(String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            int uid = pm.getApplicationInfo(packageName, 0).uid;
            String[] shared = pm.getPackagesForUid(uid);
            List<String> result = new ArrayList<String>();
            result.add(packageName);
            if (shared != null) {
                for (String p : shared) {
                    if (!p.equals(packageName)) {
                        result.add(p);
                    }
                }
            }
            return result.toArray(new String[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /** Every installed app. */
    public ArrayList<AppInfo> getAppList() {
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        for (ApplicationInfo ai : context.getPackageManager().getInstalledApplications(0)) {
            list.add(new AppInfo(context, ai));
        }
        return list;
    }

    private void dispatch(String packageName, int code) {
        String label = packageName;
        AppInfo info = getAppInfo(packageName);
        if (info != null) {
            label = info.getLabel();
        }
        String message = context.getString(code == 3 ? R.string.state_app_removed
                : R.string.state_app_installed, label);
        PackageChangeEvent event = new PackageChangeEvent(packageName, code, message);
        for (StateListener l : listeners) {
            l.onStateChanged((State) event);
        }
    }

    private class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getData() == null) {
                return;
            }
            String pkg = intent.getData().getSchemeSpecificPart();
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_REPLACED.equals(action)
                    || (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing)) {
                dispatch(pkg, 2);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
                dispatch(pkg, 3);
            }
        }
    }
}
