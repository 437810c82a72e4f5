/*
 * Resolves layouts, ids, strings and colours by name through getIdentifier against the context's
 * own package, not through generated R fields.
 */
package unnamed;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the app's resource table.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static int getResourceId(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource has this name and type, and a later getString
        // or getColor with 0 then throws NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Same lookup as getResourceId under a second name.
     */
    public static int getIdentifier(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }

    public static String getString(Context context, String name) {
        return context.getString(getResourceId(context, "string", name));
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getColor(getResourceId(context, "color", name));
    }
}
