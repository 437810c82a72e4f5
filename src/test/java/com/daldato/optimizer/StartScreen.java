/*
 * Runs one activity, named by the activity system property, under Robolectric with native
 * graphics, and prints what a person would see once it settles. It starts the local servers
 * through StandInServers.startAll, marks external storage as mounted, builds the activity with
 * string extras and sends a sticky battery broadcast. It then lets about a second pass and clicks
 * each named view in order. Afterwards it prints the visible texts of the activity (unless it is
 * finishing) and of any showing dialog, the latest toast, and every started activity and service.
 * Last, it saves a PNG of the screen under target/screens.
 */
package com.daldato.optimizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;

/**
 * The start command (profile "start"): does the host's part for one screen, as a phone would.
 * mvn -q -Pstart test -Dactivity=<class> [-Dextras=key=value,...] [-Dclick=<view id name>,...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        StandInServers.startAll();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        Application app = RuntimeEnvironment.getApplication();
        // The property must hold a fully qualified class name; if it is missing, Class.forName
        // receives null and throws.
        Class<?> cls = Class.forName(System.getProperty("activity"));
        Intent intent = new Intent(app, cls);
        for (String pair : list("extras")) {
            // Each pair splits at its first '=': "tab=AddReport" gives key "tab" and value
            // "AddReport", and "a=b=c" gives key "a" and value "b=c". A pair without '=' gives -1
            // here, and substring then throws. Every value is put in as a String.
            int eq = pair.indexOf('=');
            intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        // The unchecked cast accepts any class name; only an Activity subclass can actually be
        // built.
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller =
                Robolectric.buildActivity((Class<Activity>) cls, intent).setup();
        Activity activity = controller.get();
        // The battery service's broadcast, which a phone delivers to a new battery receiver.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Idling after the sticky broadcast lets it reach receivers registered during startup, and
        // lets startup work finish, before any click.
        idle();
        for (String name : list("click")) {
            // An unknown name yields 0, which matches no view, so the click is reported as missing
            // and skipped.
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            View view = find(activity, id);
            System.out.println("click " + name + (view == null ? ": no such view" : ""));
            if (view != null) {
                view.performClick();
                idle();
            }
        }
        System.out.println("screen " + cls.getName() + (activity.isFinishing() ? " (finished)" : ""));
        if (!activity.isFinishing()) {
            printTexts(activity.getWindow().getDecorView(), "  ");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        Intent started;
        // Reading from the application's shadow pops each recorded start in order until the queue
        // is empty, so every start is printed exactly once.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("started activity: " + describe(started));
        }
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("started service: " + describe(started));
        }
        screenshot(activity, dialog, cls.getSimpleName());
    }

    private static String[] list(String property) {
        String value = System.getProperty(property, "");
        // An unset property gives "", and an unresolved Maven placeholder such as ${click} starts
        // with "${". Both mean no entries rather than one bogus entry.
        return value.isEmpty() || value.startsWith("${") ? new String[0] : value.split(",");
    }

    /** Lets 1 s pass as on a phone: the main looper's clock and background work (e.g. downloads). */
    private static void idle() throws InterruptedException {
        // Ten rounds each advance the looper clock by 100 ms and sleep 100 ms of real time. This
        // gives both posted work and background threads about 1 s, and the final idle() runs
        // whatever was posted during the last sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(Activity activity, int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog sits on top, so its view wins when both it and the activity have a view
        // with this id.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        return activity.findViewById(id);
    }

    private static void printTexts(View view, String indent) {
        // A view that is not VISIBLE hides its whole subtree, so the recursion stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Only positive ids are looked up as resource names; any other id prints with an empty
            // name before the colon.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println(indent + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children get the same indent as their parent, so the printed list stays flat.
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static String describe(Intent intent) {
        // An explicit component prints as its class name; otherwise the action prints, which is
        // "null" when the intent has neither. Data and each extra as key=value follow.
        StringBuilder sb = new StringBuilder(intent.getComponent() != null
                ? intent.getComponent().getClassName() : String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            sb.append(' ').append(intent.getData());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return sb.toString();
    }

    private static void screenshot(Activity activity, Dialog dialog, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Before layout the decor view can measure 0 by 0, and Bitmap.createBitmap rejects sizes
        // of zero, so each side is at least 1.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first keeps transparent areas from coming out as black or empty in
        // the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.save();
            // The dialog is drawn centred over the activity: a 1080×1920 root and an 800×600
            // dialog put its top-left corner at (140, 660).
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        // The file is named by the class's simple name, so a later run of the same activity
        // overwrites its earlier screenshot.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
