/*
 * Click handler for one shortcut item. It builds a launch intent for the item and renders the
 * item's icon into a 96 by 96 bitmap. It then asks the ShortcutManager to pin a shortcut, or,
 * where the manager is absent or does not support pinning, sends the install-shortcut broadcast
 * with the name, intent and bitmap. Either way it shows a toast with the item's title and
 * dismisses the popup it came from.
 */
package dxoptimizer;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.widget.Toast;
import android.view.View;

import com.daldato.optimizer.channel.R;

import cn.com.valrerix.android.createshortcut.ShortCutActivity;

/**
 * "Send to home screen": asks the launcher to pin a shortcut that opens the item (this app's
 * screen, or the app), or sends the launcher's install-shortcut broadcast where pinning is not
 * offered.
 */
public class ShortcutClickListener implements View.OnClickListener {
    private final ShortCutActivity activity;
    private final ShortcutItem item;
    private final ActionPopup popup;

    public ShortcutClickListener(ShortCutActivity activity, ShortcutItem item, ActionPopup popup) {
        this.activity = activity;
        this.item = item;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        Intent target = new Intent(Intent.ACTION_MAIN);
        // Type 3 targets a screen of this app by class name. Other types launch the named activity
        // of another package with the launcher category.
        if (item.type == 3) {
            target.setClassName(activity, item.className);
        } else {
            target.addCategory(Intent.CATEGORY_LAUNCHER).setClassName(item.packageName, item.className);
        }
        Bitmap icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        Drawable drawable = item.icon;
        // Fallback order: the item's own drawable, then the package's app icon, then this app's
        // module icon if the lookup throws, e.g. for a package that is no longer installed.
        if (drawable == null) {
            try {
                drawable = activity.getPackageManager().getApplicationIcon(item.packageName);
            } catch (Exception e) {
                drawable = activity.getResources().getDrawable(R.drawable.ic_module_appmgr);
            }
        }
        // A drawable's bounds start empty; these make it fill the whole bitmap.
        drawable.setBounds(0, 0, 96, 96);
        drawable.draw(new Canvas(icon));
        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
        if (manager != null && manager.isRequestPinShortcutSupported()) {
            // The shortcut id is the target component in short form, so pinning the same target
            // twice uses one id. getComponent is not null, because both branches set a class name.
            manager.requestPinShortcut(new ShortcutInfo.Builder(activity, target.getComponent().flattenToShortString())
                    .setShortLabel(item.title).setIcon(Icon.createWithBitmap(icon)).setIntent(target).build(),
                    null);
        } else {
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, item.title);
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            activity.sendBroadcast(install);
        }
        // The toast is shown on both paths, whether or not the launcher accepts the request.
        Toast.makeText(activity, activity.getString(R.string.shortcut_sent, item.title), Toast.LENGTH_SHORT).show();
        popup.dismiss();
    }
}
