package dxoptimizer;

import android.graphics.drawable.Drawable;

/** A shortcut candidate: type 3 is a screen of this app (className), type 1 an installed app. */
public class ShortcutItem {
    private int type;
    private String title;
    private String className;
    private String packageName;
    private Drawable icon;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
