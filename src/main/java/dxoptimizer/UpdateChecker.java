/*
 * Asks the market server which installed apps have newer versions. check() builds the installed
 * package list on the calling thread, sends the query from a new thread, and posts the answer to
 * the main looper. There the answer replaces the stored list and the single registered listener
 * runs. Because both the assignment and the listener call happen on the main thread, readers there
 * always see a whole list.
 */
package dxoptimizer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the market server which installed apps have a newer version. check() runs in the
 * background; the result is kept and the listener is told on the main thread.
 */
public class UpdateChecker {
    private static UpdateChecker sInstance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<ApkInfo> updates = new ArrayList<ApkInfo>();
    private Runnable listener;

    private UpdateChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UpdateChecker getInstance(Context context) {
        // A new instance is made when none exists or when the caller's application context differs
        // from the stored one, so an instance built on another context is replaced.
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new UpdateChecker(context);
        }
        return sInstance;
    }

    public void check() {
        final StringBuilder apps = new StringBuilder();
        for (PackageInfo p : context.getPackageManager().getInstalledPackages(0)) {
            // Builds "package:versionCode" entries joined by commas, for example
            // "com.a:12,com.b:3". The comma is added only once the builder already holds text.
            apps.append(apps.length() == 0 ? "" : ",").append(p.packageName).append(':').append(p.versionCode);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<ApkInfo> found = ApkInfo.query("/update?apps=" + ApkInfo.encode(apps.toString()));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Assigned on the main thread. An IOException skips this post
                            // entirely, so the previous list stays, which at first is the empty
                            // one.
                            updates = found;
                            if (listener != null) {
                                listener.run();
                            }
                        }
                    });
                } catch (IOException e) {
                    // no answer: the last result stays
                }
            }
        }).start();
    }

    public List<ApkInfo> getUpdates() {
        return updates;
    }

    public void setListener(Runnable listener) {
        this.listener = listener;
    }
}
