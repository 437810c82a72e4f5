/*
 * Holds one widget's key layout (a config id, the widget id and seven key function codes) and
 * carries it across processes as a Parcelable.
 */
package cn.com.valrerix.android.sevenkey;

import android.os.Parcel;
import android.os.Parcelable;

/** A seven-key widget: which function (WidgetConfigHelper.KEY_*) sits on each of its keys. */
public class WidgetConfig implements Parcelable {
    public int configId;
    public int appWidgetId;
    public int[] keys = new int[7];

    /** Keys in the order Wi-Fi, Bluetooth, sound, brightness, rotation, location, lock. */
    public static WidgetConfig createDefault(int configId, int appWidgetId) {
        WidgetConfig config = new WidgetConfig();
        config.configId = configId;
        config.appWidgetId = appWidgetId;
        for (int i = 0; i < config.keys.length; i++) {
            // Key i gets function code i, so the defaults are the codes 0 to 6 in slot order.
            config.keys[i] = i;
        }
        return config;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order config id, widget id, keys, and createFromParcel reads
        // them back in that same order, so the two must change together.
        dest.writeInt(configId);
        dest.writeInt(appWidgetId);
        dest.writeIntArray(keys);
    }

    public static final Creator<WidgetConfig> CREATOR = new Creator<WidgetConfig>() {
        @Override
        public WidgetConfig createFromParcel(Parcel in) {
            WidgetConfig config = new WidgetConfig();
            config.configId = in.readInt();
            config.appWidgetId = in.readInt();
            // The array takes whatever length was written, which need not be seven.
            config.keys = in.createIntArray();
            return config;
        }

        @Override
        public WidgetConfig[] newArray(int size) {
            return new WidgetConfig[size];
        }
    };
}
