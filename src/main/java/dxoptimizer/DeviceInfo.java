/*
 * Returns the device's Android ID from secure settings, with an empty string in place of null, so
 * callers never get null.
 */
package dxoptimizer;

import android.content.Context;
import android.provider.Settings;

/**
 * Identifies this device to the payment server.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
