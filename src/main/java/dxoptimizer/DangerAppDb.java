/*
 * Keeps one SQLite table, danger_app, keyed by package, holding a state and an ignored flag for
 * each package. One shared instance is held per application context. addRecord and setIgnored each
 * insert a bare row first and then update a single column, so the other column keeps its stored
 * value. getRecordsByState and isIgnored read those columns back.
 */
package dxoptimizer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's store of danger apps (danger_apps.db): detected apps by state (only installed ones
 * are returned), and ignored apps.
 */
public class DangerAppDb extends SQLiteOpenHelper {
    private static DangerAppDb sInstance;
    private final Context context;

    private DangerAppDb(Context context) {
        super(context.getApplicationContext(), "danger_apps.db", null, 1);
        this.context = context.getApplicationContext();
    }

    public static synchronized DangerAppDb getInstance(Context context) {
        // A new helper replaces the old one when the application context differs. Otherwise the
        // same instance is returned.
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new DangerAppDb(context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both columns default to 0, so a row created with only pkg starts with state 0 and not
        // ignored.
        db.execSQL("CREATE TABLE danger_app (pkg TEXT PRIMARY KEY, state INTEGER NOT NULL DEFAULT 0,"
                + " ignored INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Records the state of a package, keeping its ignored mark. */
    public void addRecord(String pkg, int state) {
        SQLiteDatabase db = getWritableDatabase();
        // Because pkg is the primary key, this insert does nothing for a known package, so the
        // update below always finds exactly one row.
        db.execSQL("INSERT OR IGNORE INTO danger_app (pkg) VALUES (?)", new Object[] {pkg});
        ContentValues values = new ContentValues();
        values.put("state", state);
        db.update("danger_app", values, "pkg = ?", new String[] {pkg});
    }

    public List<DangerAppRecord> getRecordsByState(int state) {
        List<DangerAppRecord> records = new ArrayList<DangerAppRecord>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT pkg FROM danger_app WHERE state = ?",
                new String[] {String.valueOf(state)})) {
            while (c.moveToNext()) {
                // Each row costs one installed check. Rows of missing apps stay in the table and
                // are only skipped.
                if (!ApkInstaller.isInstalled(context, c.getString(0))) {
                    continue; // an app uninstalled since is no danger any more
                }
                DangerAppRecord r = new DangerAppRecord();
                r.packageName = c.getString(0);
                r.state = state;
                records.add(r);
            }
        }
        return records;
    }

    public boolean isIgnored(String pkg) {
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT 1 FROM danger_app WHERE pkg = ? AND ignored = 1", new String[] {String.valueOf(pkg)})) {
            // True when a matching row exists, meaning setIgnored marked the package.
            return c.moveToFirst();
        }
    }

    public void setIgnored(String pkg) {
        getWritableDatabase().execSQL("INSERT OR IGNORE INTO danger_app (pkg) VALUES (?)", new Object[] {pkg});
        getWritableDatabase().execSQL("UPDATE danger_app SET ignored = 1 WHERE pkg = ?", new Object[] {pkg});
    }
}
