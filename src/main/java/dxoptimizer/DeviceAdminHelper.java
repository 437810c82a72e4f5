package dxoptimizer;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

/** Device admin access: is the app's admin active, and lock the screen now. */
public final class DeviceAdminHelper {
    private DeviceAdminHelper() {
    }

    private static DevicePolicyManager dpm(Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public static boolean isAdminActive(Context context, ComponentName admin) {
        return dpm(context).isAdminActive(admin);
    }

    public static void lockScreen(Context context) {
        dpm(context).lockNow();
    }
}
