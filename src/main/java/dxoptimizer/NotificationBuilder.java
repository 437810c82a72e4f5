/*
 * Both showNotification variants go through builder. On Android 8 and later, builder first creates
 * the optimizer channel, then sets the icon, ticker, title, text, tap intent and current time. The
 * caller's flags are ORed into the built notification before it is posted under the given id.
 * Posting again with the same id replaces the earlier notification, and cancel removes it by that
 * id.
 */
package dxoptimizer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.daldato.optimizer.channel.R;

/** Posts and cancels the app's notifications. */
public final class NotificationBuilder {
    /**
     * The channel id used by every notification posted here; creating a channel whose id already
     * exists leaves a single channel, so creating it on each post adds none.
     */
    private static final String CHANNEL = "optimizer";

    private NotificationBuilder() {
    }

    public static void cancel(Context context, int id) {
        manager(context).cancel(id);
    }

    /** Sets the screen's title, which notifications lead to. */
    public static void setupTitle(Activity activity, int titleRes) {
        activity.setTitle(titleRes);
    }

    /** A plain notification; flags are Notification.FLAG_* bits, e.g. FLAG_AUTO_CANCEL. */
    public static void showNotification(Context context, int id, CharSequence ticker,
            CharSequence title, CharSequence text, PendingIntent content, int flags) {
        Notification n = builder(context, ticker, title, text, content).build();
        // ORing keeps the bits the builder already set: passing FLAG_AUTO_CANCEL adds auto-cancel
        // without clearing the others.
        n.flags |= flags;
        manager(context).notify(id, n);
    }

    /**
     * A notification that, when bigContent, expands to a big text with a skip and an update
     * action; defaults are Notification.DEFAULT_* bits.
     */
    @SuppressWarnings("deprecation")
    public static void showNotification(Context context, int id, CharSequence ticker,
            CharSequence title, CharSequence text, boolean bigContent, CharSequence bigTitle,
            CharSequence bigSummary, CharSequence bigMsg, CharSequence skipText,
            CharSequence updateText, PendingIntent content, PendingIntent skip,
            PendingIntent update, int defaults, int flags) {
        Notification.Builder b = builder(context, ticker, title, text, content);
        // For example, Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE; 0 adds no
        // default sound, vibration or light.
        b.setDefaults(defaults);
        if (bigContent) {
            // The expanded view shows bigMsg under bigTitle with bigSummary, while the collapsed
            // view keeps the title and text set by builder.
            b.setStyle(new Notification.BigTextStyle().setBigContentTitle(bigTitle)
                    .setSummaryText(bigSummary).bigText(bigMsg));
            // Icon 0 leaves the buttons without icons. When bigContent is false, the big texts,
            // both button labels and the skip and update intents are not used.
            b.addAction(0, skipText, skip);
            b.addAction(0, updateText, update);
        }
        Notification n = b.build();
        n.flags |= flags;
        manager(context).notify(id, n);
    }

    @SuppressWarnings("deprecation")
    private static Notification.Builder builder(Context context, CharSequence ticker,
            CharSequence title, CharSequence text, PendingIntent content) {
        Notification.Builder b;
        // From Android 8 (API 26), a notification must name an existing channel, so the channel is
        // created before the builder takes its id; older versions use the constructor without a
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager(context).createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
        // setWhen stamps the notification with the time of this post.
        return b.setSmallIcon(android.R.drawable.stat_notify_more).setTicker(ticker)
                .setContentTitle(title).setContentText(text).setContentIntent(content)
                .setWhen(System.currentTimeMillis());
    }

    private static NotificationManager manager(Context context) {
        // The manager is looked up from the given context on every call.
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
