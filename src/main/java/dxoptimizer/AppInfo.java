package dxoptimizer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.security.MessageDigest;

/**
 * An app: a snapshot of an installed one (see StateMonitor), or a search result from the server,
 * which also carries where to download it.
 */
public class AppInfo implements MonitoredAppInfo, Serializable {
    private static final long serialVersionUID = 1L;

    public String packageName;
    public String name;
    public transient Drawable icon;
    public String sourceDir;
    public boolean system;
    public boolean enabled = true;
    public boolean hidden;
    public String downloadUrl;
    public String iconUrl;
    public String versionName;
    public long size;

    public AppInfo() {
    }

    public AppInfo(Context context, ApplicationInfo ai) {
        PackageManager pm = context.getPackageManager();
        packageName = ai.packageName;
        CharSequence label = ai.loadLabel(pm);
        name = label == null ? ai.packageName : label.toString();
        icon = ai.loadIcon(pm);
        sourceDir = ai.sourceDir;
        system = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                && (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
        enabled = ai.enabled;
        hidden = pm.getLaunchIntentForPackage(ai.packageName) == null;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return name;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    /** The apk path of the app. */
    public String getPath() {
        return sourceDir;
    }

    public boolean isSystemApp() {
        return system;
    }

    /** System apps and this app itself are left out of app lists. */
    public boolean isExcluded() {
        return system || "com.daldato.optimizer.channel".equals(packageName);
    }

    /** An app without a launcher entry. */
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /** MD5 (hex) of the installed app's first signing certificate, or "" if unknown. */
    @SuppressWarnings("deprecation")
    public String getSignature(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = pi.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
