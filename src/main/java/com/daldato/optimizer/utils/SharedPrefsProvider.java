/*
 * Shares SharedPreferences values across processes through a ContentProvider whose standard
 * operations are repurposed: insert reads a value, update writes one, delete reports whether a key
 * exists, and query does nothing. The static helpers pack a type code, key and value into
 * ContentValues and send them to one shared_prefs URI, whose authority comes lazily from the
 * package name. Reads come back as the text of a Uri and are parsed into the wanted type, falling
 * back to the caller's default. Type codes are 1 int, 2 long, 3 string, 4 boolean and 5 float.
 */
package com.daldato.optimizer.utils;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import dxoptimizer.PrefsEditorUtil;
import dxoptimizer.Config;
import dxoptimizer.DebugLog;

public class SharedPrefsProvider extends ContentProvider {

    private static final boolean debug = Config.debug;

    /**
     * Authority, base URI and matcher are filled together under double-checked locking. volatile
     * makes a fully built value visible to other threads.
     */
    private static volatile String authority;

    private static volatile Uri baseUri;

    private static final int SHARED_PREFS_DIR = 1;

    private static volatile UriMatcher uriMatcher;

    private static void initUriMatcher(Context context) {
        if (uriMatcher == null || baseUri == null || authority == null) {
            synchronized (SharedPrefsProvider.class) {
                if (uriMatcher == null || baseUri == null || authority == null) {
                    authority = context.getPackageName() + ".provider.configs";
                    baseUri =  Uri.parse("content://" + authority + "/shared_prefs");
                    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
                    uriMatcher.addURI(authority, "shared_prefs", SHARED_PREFS_DIR);
                }
            }
        }
    }

    public static void setInt(Context context, String prefsName, String key, int value) {
        initUriMatcher(context);
        ContentValues values = new ContentValues();
        values.put("prefs_value_type", 1);
        values.put("prefs_key", key);
        values.put("prefs_value", value);
        // The file name travels in the selection argument, which update checks. The status code
        // that update returns is ignored here.
        context.getContentResolver().update(baseUri, values, prefsName, null);
    }

    public static void setLong(Context context, String prefsName, String key, long value) {
        initUriMatcher(context);
        ContentValues values = new ContentValues();
        values.put("prefs_value_type", 2);
        values.put("prefs_key", key);
        values.put("prefs_value", value);
        context.getContentResolver().update(baseUri, values, prefsName, null);
    }

    public static void setString(Context context, String prefsName, String key, String value) {
        initUriMatcher(context);
        ContentValues values = new ContentValues();
        values.put("prefs_value_type", 3);
        values.put("prefs_key", key);
        values.put("prefs_value", value);
        context.getContentResolver().update(baseUri, values, prefsName, null);
    }

    public static void setBoolean(Context context, String prefsName, String key, boolean value) {
        initUriMatcher(context);
        ContentValues values = new ContentValues();
        values.put("prefs_value_type", 4);
        values.put("prefs_key", key);
        values.put("prefs_value", value);
        context.getContentResolver().update(baseUri, values, prefsName, null);
    }

    public static int getInt(Context context, String prefsName, String key, int defValue) {
        initUriMatcher(context);
        ContentValues values = new ContentValues();
        values.put("prefs_value_type", 1);
        values.put("prefs_key", key);
        // The default travels with the request so the provider can return it when the key is
        // absent. prefs_file names the preferences file, whereas writes pass the file name as
        // selection.
        values.put("prefs_value", defValue);
        values.put("prefs_file", prefsName);
        try {
            Uri result = context.getContentResolver().insert(baseUri, values);
            if (result != null) {
                // A non-numeric reply raises NumberFormatException, which is caught below and
                // turns into defValue. Any other exception from the resolver call ends the same
                // way.
                return Integer.parseInt(result.toString());
            }
        } catch (Exception e) {
            if (debug) {
                DebugLog.d("SharedPrefsProvider", "SharedPrefsProvider getInt value is fail", e);
            }
        }
        return defValue;
    }

    public static long getLong(Context context, String prefsName, String key, long defValue) {
        initUriMatcher(context);
        ContentValues values = new ContentValues();
        values.put("prefs_value_type", 2);
        values.put("prefs_key", key);
        values.put("prefs_value", defValue);
        values.put("prefs_file", prefsName);
        try {
            Uri result = context.getContentResolver().insert(baseUri, values);
            if (result != null) {
                return Long.parseLong(result.toString());
            }
        } catch (Exception e) {
            if (debug) {
                DebugLog.d("SharedPrefsProvider", "SharedPrefsProvider getLong value is fail", e);
            }
        }
        return defValue;
    }

    public static String getString(Context context, String prefsName, String key, String defValue) {
        initUriMatcher(context);
        ContentValues values = new ContentValues();
        values.put("prefs_value_type", 3);
        values.put("prefs_key", key);
        values.put("prefs_value", defValue);
        values.put("prefs_file", prefsName);
        String value = defValue;
        try {
            Uri result = context.getContentResolver().insert(baseUri, values);
            if (result != null) {
                String strVal = result.toString();
                // Maps the provider's null marker back to null. A stored string that is literally
                // dx^null is therefore also read as null.
                if("dx^null".equals(strVal)) {
                    strVal = null;
                }
                value = strVal;
            }
        } catch (Exception e) {
            if (debug) {
                DebugLog.d("SharedPrefsProvider", "SharedPrefsProvider getString value is fail", e);
            }
        }
        return value;
    }

    public static boolean getBoolean(Context context, String prefsName, String key, boolean defValue) {
        initUriMatcher(context);
        ContentValues values = new ContentValues();
        values.put("prefs_value_type", 4);
        values.put("prefs_key", key);
        values.put("prefs_value", defValue);
        values.put("prefs_file", prefsName);
        try {
            Uri result = context.getContentResolver().insert(baseUri, values);
            if (result != null) {
                // parseBoolean yields false for any text other than true, ignoring case.
                return Boolean.parseBoolean(result.toString());
            }
        } catch (Exception e) {
            if (debug) {
                DebugLog.d("SharedPrefsProvider", "SharedPrefsProvider getBoolean value is fail", e);
            }
        }
        return defValue;
    }

    @Override
    public boolean onCreate() {
        // Matching in insert, update, delete and getType needs the matcher, even if no static
        // helper has run in the provider's process.
        initUriMatcher(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Reads go through insert instead, so query returns no cursor.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case SHARED_PREFS_DIR:
                // Returns a type string built from the authority; any other URI is rejected.
                return authority + ".shared_prefs";
            default:
                throw new IllegalArgumentException("Unsupported URI : " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
            case SHARED_PREFS_DIR:
                // insert is used as a read: the returned Uri carries the stored value, not the
                // location of a new row.
                return readValue(getContext(), values);
            default:
                throw new IllegalArgumentException("Unsupported URI : " + uri);
        }
    }

    private Uri readValue(Context context, ContentValues values) {
        SharedPreferences pref = context.getSharedPreferences(values.getAsString("prefs_file"), Context.MODE_PRIVATE);
        // prefs_value_type is unboxed to int, so a request without it throws NullPointerException.
        // Every static helper sets it.
        int type = values.getAsInteger("prefs_value_type");
        String key = values.getAsString("prefs_key");
        Uri result = null;
        switch (type) {
            case 1:
                // Numbers and booleans are rendered with String.valueOf. For example, a stored int
                // 42 becomes a Uri whose text is 42, which getInt parses back.
                result = Uri.parse(String.valueOf(pref.getInt(key, values.getAsInteger("prefs_value"))));
                break;
            case 2:
                result = Uri.parse(String.valueOf(pref.getLong(key, values.getAsLong("prefs_value"))));
                break;
            case 3:
                String defValue = values.getAsString("prefs_value");
                if (defValue == null) {
                    // 当String对象的Value为Null时，defValue需要特殊处理，否则解析的时候出现异常.
                    // 当String对象存在时，key和defvalue不为null.
                    defValue = "dx^null";
                }
                // Uri.parse keeps the string as the Uri's text, so the caller's toString returns
                // the stored string or the marker unchanged.
                result = Uri.parse(pref.getString(key, defValue));
                break;
            case 4:
                result = Uri.parse(String.valueOf(pref.getBoolean(key, values.getAsBoolean("prefs_value"))));
                break;
            case 5:
                result = Uri.parse(String.valueOf(pref.getFloat(key, values.getAsFloat("prefs_value"))));
                break;
            default:
                // Outside debug builds an unknown type yields a null result, and the caller then
                // falls back to its default.
                if (debug) {
                    throw new RuntimeException("Unknown type : " + type);
                }
                break;
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (debug) {
            DebugLog.d("SharedPrefsProvider", "Contains value. Prefs file : " + selection + " ,key : " + selectionArgs[0]);
        }
        switch (uriMatcher.match(uri)) {
            case SHARED_PREFS_DIR:
                // Acts as a contains check rather than a removal. selection names the file and
                // selectionArgs must hold the key at index 0; the result is 1 when the key is
                // present and 0 otherwise.
                SharedPreferences prefs = getContext().getSharedPreferences(selection, Context.MODE_PRIVATE);
                boolean result = prefs.contains(selectionArgs[0]);
                if (result) {
                    return 1;
                }
                return 0;
            default:
                throw new IllegalArgumentException("Unsupported URI : " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // 256 marks a rejected request, meaning no values or an empty file name. 257 marks a write
        // handed to writeValue.
        if (values == null || TextUtils.isEmpty(selection)) {
            if (debug) {
                DebugLog.d("SharedPrefsProvider", "Update prefs failed. Prefs file : " + selection);
            }
            return 256;
        }
        switch (uriMatcher.match(uri)) {
            case SHARED_PREFS_DIR:
                writeValue(getContext(), values, selection);
                return 257;
            default:
                throw new IllegalArgumentException("Unsupported URI : " + uri);
        }
    }

    @SuppressLint("CommitPrefEdits")
    private void writeValue(Context context, ContentValues values, String prefsFile) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);

        // The type and the numeric or boolean values are unboxed, so a request missing them throws
        // NullPointerException. A null string value is passed to putString as is.
        int type = values.getAsInteger("prefs_value_type");
        String key = values.getAsString("prefs_key");
        if (debug) {
            DebugLog.d("SharedPrefsProvider", "Put prefs value. Prefs file : " + prefsFile + " ,key : " + key + " ,type : " + type);
        }
        switch (type) {
            case 1:
                int intValue = values.getAsInteger("prefs_value");
                // Each write uses a fresh editor handed to PrefsEditorUtil.apply, so one call
                // changes one key.
                PrefsEditorUtil.apply(prefs.edit().putInt(key, intValue));
                break;
            case 2:
                long longValue = values.getAsLong("prefs_value");
                PrefsEditorUtil.apply(prefs.edit().putLong(key, longValue));
                break;
            case 3:
                String strValue = values.getAsString("prefs_value");
                PrefsEditorUtil.apply(prefs.edit().putString(key, strValue));
                break;
            case 4:
                boolean  booleanValue = values.getAsBoolean("prefs_value");
                PrefsEditorUtil.apply(prefs.edit().putBoolean(key, booleanValue));
                break;
            case 5:
                float floatValue = values.getAsFloat("prefs_value");
                PrefsEditorUtil.apply(prefs.edit().putFloat(key, floatValue));
                break;
            default:
                // Unknown type codes are ignored without error, even in debug builds where
                // readValue would throw.
                break;
        }
    }
}
