/*
 * Turns an update broadcast into a notification. onReceive reads the priority, file size, version
 * name and a JSON description from the intent extras and passes them to showUpdateNotification.
 * That method parses HTML-formatted texts out of the JSON and builds three broadcast
 * PendingIntents: one for tapping the notification, one for download and one for skip. It then
 * shows the notification, records that it was shown and logs a stats event. Any missing or invalid
 * input ends the method silently before anything is shown.
 */
package com.daldato.optimizer.update;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import dxoptimizer.NotificationPrefs;
import dxoptimizer.NotificationBuilder;
import dxoptimizer.StatsTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Log.i("UpdateReceiver", " ---------- received " + action);

        if ("com.daldato.appupdate.intent.NEW_UPDATE".equals(action)) {
            // An absent priority defaults to 0; absent string extras arrive as null.
            int pri = intent.getIntExtra("update-pri", 0);
            String size = intent.getStringExtra("update-file-size");
            String versionName = intent.getStringExtra("new-vn");
            String desc = intent.getStringExtra("update-dspt");
            showUpdateNotification(context, versionName, size, pri, desc);
        }
    }


    /**
     * versionName, size and pri are not used in this body; only desc decides what is shown.
     */
    public static void showUpdateNotification(Context context, String versionName, String size, int pri, String desc) {
        // parse text
        if (TextUtils.isEmpty(desc)) {
            return;
        }

        CharSequence notify_title = null;
        CharSequence notify_ticker = null;

        CharSequence notify_msg = null;
        CharSequence notify_skip = null;
        CharSequence notify_update = null;
        boolean notify_big = true;

        // getString throws when a key is absent, so all five text keys must exist or the method
        // returns; notify_big alone is optional and defaults to true.
        try {
            JSONObject json = new JSONObject(desc);

            notify_title = json.getString("notify_title");
            // Html.fromHtml turns markup into styled text, so "<b>New</b>" displays as a bold
            // "New".
            if (!TextUtils.isEmpty(notify_title))
                notify_title = Html.fromHtml(notify_title.toString());

            notify_ticker = json.getString("notify_ticker");
            if (!TextUtils.isEmpty(notify_ticker))
                notify_ticker = Html.fromHtml(notify_ticker.toString());

            notify_msg = json.getString("notify_msg");
            if (!TextUtils.isEmpty(notify_msg))
                notify_msg = Html.fromHtml(notify_msg.toString());

            notify_skip = json.getString("notify_skip");
            if (!TextUtils.isEmpty(notify_skip))
                notify_skip = Html.fromHtml(notify_skip.toString());

            notify_update = json.getString("notify_update");
            if (!TextUtils.isEmpty(notify_update))
                notify_update = Html.fromHtml(notify_update.toString());

            if (json.has("notify_big")) {
                notify_big = json.getBoolean("notify_big");
            }
        } catch (JSONException e) {
            return;
        }

        // Title and ticker are required; the other texts only decide whether the expanded layout
        // is used.
        if (TextUtils.isEmpty(notify_title) || TextUtils.isEmpty(notify_ticker)) {
            return;
        }

        // Example: notify_big absent (true) with notify_skip set to "" gives bigContent false, so
        // the plain form is shown.
        boolean bigContent = notify_big && !TextUtils.isEmpty(notify_msg)
                && !TextUtils.isEmpty(notify_skip) && !TextUtils.isEmpty(notify_update);

        // All three use request code 0, but their different actions keep them distinct
        // PendingIntents; FLAG_UPDATE_CURRENT reuses an existing one and replaces its extras.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.daldato.optimizer.channel.action.UPDATE"), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent downloadIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.daldato.optimizer.channel.action.UPDATE_DOWNLOAD"), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent skipIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.daldato.optimizer.channel.action.UPDATE_SKIP"), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationBuilder.showNotification(context,
                -1, notify_title, notify_title, notify_ticker, bigContent, notify_title, notify_ticker, notify_msg,
                notify_skip, notify_update, contentIntent, skipIntent, downloadIntent,
                Notification.DEFAULT_LIGHTS, Notification.FLAG_AUTO_CANCEL);
        // Reached only after showNotification returns, so every early return above leaves this
        // flag unchanged.
        NotificationPrefs.setUpdateNotified(context, true);
        StatsTracker.getInstance(context).track("nf");
    }
}
