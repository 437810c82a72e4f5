package dxoptimizer;

import android.graphics.drawable.Drawable;

/** A shortcut candidate: type 3 is a screen of this app (className), type 1 an installed app. */
public class ShortcutItem {
    public int type;
    public String title;
    public String className;
    public String packageName;
    public Drawable icon;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
