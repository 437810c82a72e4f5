/*
 * Draws a seven-key home screen widget from a WidgetConfig and carries out a key by its number.
 * updateWidget labels each slot, colours it with isOn, and gives it a PendingIntent. The lock key
 * starts StartLockScreenActivity directly, and every other key broadcasts ACTION_KEY with its key
 * number to SevenKeyWidgetProvider. runKey changes a setting through Android's managers or
 * Settings.System, and opens the matching system settings page when the change is refused or not
 * done.
 */
package dxoptimizer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.daldato.optimizer.channel.R;

import cn.com.valrerix.android.sevenkey.SevenKeyWidgetProvider;
import cn.com.valrerix.android.sevenkey.StartLockScreenActivity;
import cn.com.valrerix.android.sevenkey.WidgetConfig;

/**
 * Draws a seven-key widget and runs its keys. Each key switches one thing through Android's own
 * calls; where the system keeps a switch from apps, the key opens its settings page instead.
 */
public final class WidgetConfigHelper {
    public static final String ACTION_KEY = "cn.com.valrerix.android.sevenkey.action.KEY";
    public static final int KEY_WIFI = 0, KEY_BLUETOOTH = 1, KEY_SOUND = 2, KEY_BRIGHTNESS = 3,
            KEY_ROTATION = 4, KEY_LOCATION = 5, KEY_LOCK = 6;
    /**
     * Slot order on the widget layout. updateWidget reads config.keys for exactly these seven
     * slots, so a config needs at least seven keys.
     */
    private static final int[] VIEW_IDS = {R.id.sevenkey_key0, R.id.sevenkey_key1, R.id.sevenkey_key2,
            R.id.sevenkey_key3, R.id.sevenkey_key4, R.id.sevenkey_key5, R.id.sevenkey_key6};

    private WidgetConfigHelper() {
    }

    public static void updateWidget(Context context, WidgetConfig config) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.sevenkey_widget);
        String[] names = context.getResources().getStringArray(R.array.sevenkey_key_names);
        for (int i = 0; i < VIEW_IDS.length; i++) {
            int key = config.keys[i];
            // The key number is used as an index into the sevenkey_key_names array, so every value
            // in config.keys must be a valid index into that array.
            views.setTextViewText(VIEW_IDS[i], names[key]);
            views.setInt(VIEW_IDS[i], "setBackgroundResource",
                    isOn(context, key) ? R.drawable.sevenkey_key_on : R.drawable.sevenkey_key_off);
            PendingIntent pending;
            if (key == KEY_LOCK) {
                pending = PendingIntent.getActivity(context, 0, new Intent(context, StartLockScreenActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE);
            } else {
                // The key doubles as the request code. Intents that differ only in their extras
                // count as the same PendingIntent, so with one shared code FLAG_UPDATE_CURRENT
                // would leave every slot carrying the last key's extra.
                pending = PendingIntent.getBroadcast(context, key, new Intent(context, SevenKeyWidgetProvider.class)
                        .setAction(ACTION_KEY).putExtra("key", key),
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            views.setOnClickPendingIntent(VIEW_IDS[i], pending);
        }
        AppWidgetManager.getInstance(context).updateAppWidget(config.appWidgetId, views);
    }

    /** Whether the key's switch is on now. */
    public static boolean isOn(Context context, int key) {
        switch (key) {
            case KEY_WIFI:
                return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                        .isWifiEnabled();
            case KEY_BLUETOOTH:
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                return adapter != null && adapter.isEnabled();
            case KEY_SOUND:
                return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode()
                        == AudioManager.RINGER_MODE_NORMAL;
            case KEY_BRIGHTNESS:
                // Brightness counts as on only above 128, on a scale of 0 to 255. A missing
                // setting reads as 0, which means off.
                return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) > 128;
            case KEY_ROTATION:
                return Settings.System.getInt(context.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
            case KEY_LOCATION:
                return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isLocationEnabled();
            default:
                return false;
        }
    }

    /** Switches the key's setting (the lock key is an activity, see updateWidget). */
    @SuppressWarnings("deprecation")
    public static void runKey(Context context, int key) {
        String settings = null;
        try {
            switch (key) {
                case KEY_WIFI:
                    WifiManager wifi = (WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    // setWifiEnabled returns false when the system refuses the change. In that
                    // case the Wi-Fi settings page opens so the user can switch it there.
                    settings = wifi.setWifiEnabled(!wifi.isWifiEnabled()) ? null : Settings.ACTION_WIFI_SETTINGS;
                    break;
                case KEY_BLUETOOTH:
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    // A device with no Bluetooth adapter (null), or an enable or disable call that
                    // returns false, leads to the Bluetooth settings page.
                    boolean done = adapter != null && (adapter.isEnabled() ? adapter.disable() : adapter.enable());
                    settings = done ? null : Settings.ACTION_BLUETOOTH_SETTINGS;
                    break;
                case KEY_SOUND:
                    AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    // Cycles the ringer mode constants silent 0, vibrate 1 and normal 2. Normal
                    // (2) goes to silent (0), silent to vibrate (1), and vibrate back to normal.
                    audio.setRingerMode((audio.getRingerMode() + 1) % 3);
                    break;
                case KEY_BRIGHTNESS:
                    int level = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                            level < 30 ? 30 : level < 128 ? 128 : level < 255 ? 255 : 30);
                    break;
                case KEY_ROTATION:
                    // Flips the accelerometer rotation setting based on its current value as read
                    // by isOn.
                    Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                            isOn(context, key) ? 0 : 1);
                    break;
                case KEY_LOCATION:
                    // Location is not switched here; the key only opens the location settings
                    // page.
                    settings = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
                    break;
                default:
                    break;
            }
        } catch (SecurityException e) {
            // A SecurityException opens the sound settings for the sound key and the display
            // settings for every other key.
            settings = key == KEY_SOUND ? Settings.ACTION_SOUND_SETTINGS : Settings.ACTION_DISPLAY_SETTINGS;
        }
        if (settings != null) {
            // FLAG_ACTIVITY_NEW_TASK lets the settings page start from a context that is not an
            // activity.
            context.startActivity(new Intent(settings).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
