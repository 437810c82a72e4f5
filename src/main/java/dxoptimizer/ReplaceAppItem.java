package dxoptimizer;

import android.graphics.drawable.Drawable;

/**
 * An installed app not signed with its official certificate (signature); with an official
 * download (url) it is to be replaced, else to be uninstalled.
 */
public class ReplaceAppItem {
    public String packageName;
    public String signature;
    public String label;
    public Drawable icon;
    public String url;
    public long size;
}
