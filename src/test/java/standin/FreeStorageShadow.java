/*
 * Makes freeStorageAndNotify act on the shadowed StorageStatsManager: for each installed app with
 * recorded stats it stores a copy without cache, whatever size was requested, then reports
 * success, so code that frees cache and measures again sees the drop.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.os.Process;
import android.os.RemoteException;
import android.os.storage.StorageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Stand-in for the device's side of PackageManager.freeStorageAndNotify (which Robolectric leaves
 * empty): empties the measured cache of every installed package, then tells the observer.
 * Registered for the tests and the start command in robolectric.properties.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class FreeStorageShadow extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
        Context context = RuntimeEnvironment.getApplication();
        StorageStatsManager ssm = context.getSystemService(StorageStatsManager.class);
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            try {
                // Apps the shadow holds no stats for make this query throw, so only measured apps
                // change.
                StorageStats old = ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, app.packageName,
                        Process.myUserHandle());
                StorageStats emptied = new StorageStats();
                emptied.codeBytes = old.codeBytes;
                // dataBytes includes cache, so subtracting leaves the data alone and cacheBytes
                // stays at its default 0: data 500 with cache 200 becomes data 300, cache 0.
                emptied.dataBytes = old.dataBytes - old.cacheBytes;
                shadowOf(ssm).addStorageStats(StorageManager.UUID_DEFAULT, app.packageName,
                        Process.myUserHandle(), emptied);
            } catch (Exception noStats) {
                // nothing measured for this package
            }
        }
        if (observer != null) {
            try {
                // Reports success with no package name; a RemoteException is rethrown unchecked
                // because this method declares no checked exceptions.
                observer.onRemoveCompleted(null, true);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
