/*
 * Sets app icons on ImageViews and keeps each loaded icon in a map by package name. A cache hit is
 * shown at once; a miss is loaded on the TaskExecutor and posted back to the view's thread.
 */
package dxoptimizer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Puts app icons into list rows, loading each off the main thread once. */
public class IconLoader {
    private final Context context;
    private final java.util.Map<String, Drawable> cache =
            new java.util.concurrent.ConcurrentHashMap<String, Drawable>();

    public IconLoader(Context context) {
        this.context = context;
    }

    /** Shows the icon of an installed package; nothing changes if it is not installed. */
    public void loadIcon(final ImageView view, final String packageName) {
        // The tag records which package the view currently wants. A recycled view gets a new tag,
        // and the posted result checks it, so a late icon meant for an old row is dropped.
        view.setTag(packageName);
        Drawable d = cache.get(packageName);
        if (d != null) {
            view.setImageDrawable(d);
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Drawable icon = context.getPackageManager()
                            .getApplicationIcon(packageName);
                    // Two loads of one package can run at once on a miss; both store an icon and
                    // the later write wins, which ConcurrentHashMap allows from any thread.
                    cache.put(packageName, icon);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (packageName.equals(view.getTag())) {
                                view.setImageDrawable(icon);
                            }
                        }
                    });
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed
                }
            }
        });
    }
}
