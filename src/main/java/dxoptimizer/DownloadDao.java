/*
 * Tracks app downloads. Each download is a row keyed by group and package in a local SQLite table,
 * and a running one is a Job thread held in a map under the key group/package. Listeners
 * registered under the same key get progress and results posted to the main thread. start() claims
 * the key, saves status 1 and launches a Job; the Job saves progress while fetching, then status 6
 * or 5, and may install the apk. pause() and cancel() take the Job out of the map and halt it.
 * handleNetworkChange pauses running jobs when offline and restarts just those once the connection
 * returns.
 */
package dxoptimizer;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.daldato.optimizer.OptimizerApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloads: one row per (group, package) kept in a SQLite table on the device, the running
 * ones, and their listeners. Callbacks run on the main thread.
 */
public class DownloadDao extends SQLiteOpenHelper {
    /**
     * Singleton, replaced only when the application context differs from the one it was built
     * with.
     */
    private static DownloadDao sInstance;

    private final Context context;
    /**
     * Every listener callback is posted through this, so listeners run on the main thread
     * whichever thread reports.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Running jobs by group/package key; an entry means a Job thread owns that download. Guarded
     * by this instance's lock.
     */
    private final Map<String, Job> jobs = new HashMap<String, Job>();
    /**
     * Jobs paused because the network dropped, by key, so reconnecting restarts only these and not
     * downloads the user paused.
     */
    private final Map<String, Job> pausedByNetwork = new HashMap<String, Job>();
    /**
     * Listeners per group/package key; a download with no entry has no one to notify.
     */
    private final Map<String, List<DownloadListener>> listeners =
            new HashMap<String, List<DownloadListener>>();

    private DownloadDao(Context context) {
        super(context, "downloads.db", null, 1);
        this.context = context;
    }

    /** The one instance of the application. */
    public static synchronized DownloadDao getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.context != app) {
            sInstance = new DownloadDao(app);
        }
        return sInstance;
    }

    /** The folder downloads are stored in. */
    public static File downloadDir() {
        Context c = OptimizerApp.getAppContext();
        // The app's external files folder when shared storage is available (otherwise null), else
        // the internal files folder.
        File base = c.getExternalFilesDir(null);
        File dir = new File(base != null ? base : c.getFilesDir(), "download");
        // Runs on each call; when the folder already exists, mkdirs just returns false.
        dir.mkdirs();
        return dir;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key allows one row per group and package, which lets save()
        // overwrite a row rather than add a second.
        db.execSQL("CREATE TABLE downloads (grp TEXT NOT NULL, pkg TEXT NOT NULL, title TEXT,"
                + " url TEXT, path TEXT, icon TEXT, checksum TEXT, total INTEGER, done INTEGER,"
                + " status INTEGER, PRIMARY KEY (grp, pkg))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<PersistedDownloadRecord> getRecords(String group) {
        return query("grp = ?", new String[] {group});
    }

    public PersistedDownloadRecord findRecord(String group, String packageName) {
        List<PersistedDownloadRecord> list = query("grp = ? AND pkg = ?",
                new String[] {group, packageName});
        // The primary key allows at most one match; null when there is none.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Synchronized on the same lock as save(), so a read from the UI and a write from a Job thread
     * don't run at once.
     */
    private synchronized List<PersistedDownloadRecord> query(String where, String[] args) {
        List<PersistedDownloadRecord> list = new ArrayList<PersistedDownloadRecord>();
        Cursor c = getReadableDatabase().query("downloads", null, where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                PersistedDownloadRecord r = new PersistedDownloadRecord();
                // Columns are looked up by name, so the column order of the CREATE statement
                // doesn't matter here.
                r.group = c.getString(c.getColumnIndexOrThrow("grp"));
                r.packageName = c.getString(c.getColumnIndexOrThrow("pkg"));
                r.title = c.getString(c.getColumnIndexOrThrow("title"));
                r.url = c.getString(c.getColumnIndexOrThrow("url"));
                r.filePath = c.getString(c.getColumnIndexOrThrow("path"));
                r.iconUrl = c.getString(c.getColumnIndexOrThrow("icon"));
                r.checksum = c.getString(c.getColumnIndexOrThrow("checksum"));
                r.totalSize = c.getLong(c.getColumnIndexOrThrow("total"));
                r.downloadedSize = c.getLong(c.getColumnIndexOrThrow("done"));
                r.status = c.getInt(c.getColumnIndexOrThrow("status"));
                // normalize() copies each value into all its alias fields, so callers can read
                // whichever name they use.
                list.add((PersistedDownloadRecord) r.normalize());
            }
        } finally {
            c.close();
        }
        return list;
    }

    synchronized void save(DownloadRecord r) {
        ContentValues v = new ContentValues();
        v.put("grp", r.group);
        v.put("pkg", r.packageName);
        v.put("title", r.title);
        v.put("url", r.url);
        v.put("path", r.filePath);
        v.put("icon", r.iconUrl);
        v.put("checksum", r.checksum);
        v.put("total", r.totalSize);
        v.put("done", r.downloadedSize);
        v.put("status", r.status);
        // CONFLICT_REPLACE deletes any row with the same group and package and inserts this one,
        // so save() acts as insert-or-update of the whole row.
        getWritableDatabase().insertWithOnConflict("downloads", null, v,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Watches a download, running or not, through the given listener. */
    public void addTask(DownloadRecord record, DownloadListener listener) {
        // Normalizing first fills in group and packageName, so the listener key matches the one
        // start() and the Job use.
        record.normalize();
        addListener(record.group, record.packageName, listener);
    }

    public void bindTask(DownloadRecord record, DownloadListener listener) {
        addTask(record, listener);
    }

    public synchronized void addListener(String group, String packageName,
            DownloadListener listener) {
        // One key format is shared by jobs, pausedByNetwork and listeners; for example, group a
        // with package b gives a/b.
        String k = group + "/" + packageName;
        List<DownloadListener> list = listeners.get(k);
        if (list == null) {
            list = new ArrayList<DownloadListener>();
            listeners.put(k, list);
        }
        // A listener added twice is kept once, so it isn't called twice per event.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Drops the listeners of one group, e.g. when its screen closes. */
    public synchronized void removeListeners(String group) {
        for (java.util.Iterator<String> i = listeners.keySet().iterator(); i.hasNext();) {
            // Matching the prefix with the slash means removing group a leaves the keys of group
            // ab alone.
            if (i.next().startsWith(group + "/")) {
                i.remove();
            }
        }
    }

    /**
     * Starts (or resumes) a download unless it is running. When it completes and install is true
     * the apk is installed: silently with root, else through the system installer.
     */
    public void start(DownloadRecord record, DownloadListener listener, boolean install) {
        // Fills in group and package first, since the key below is built from them.
        record.normalize();
        if (listener != null) {
            addListener(record.group, record.packageName, listener);
        }
        Job job;
        // Check and insert happen under one lock, so two concurrent starts of the same download
        // create only one Job.
        synchronized (this) {
            String k = record.group + "/" + record.packageName;
            if (jobs.containsKey(k)) {
                // Already running: the listener above stays registered, and nothing else changes.
                return;
            }
            // A manual start takes the download out of the network-paused set, so a later
            // reconnect won't start it a second time.
            pausedByNetwork.remove(k);
            job = new Job(record, install);
            jobs.put(k, job);
        }
        // Status 1 (waiting) is saved before the thread starts; the Job sets 2 as soon as it runs.
        record.setStatus(1);
        save(record);
        job.start();
    }

    /** Pauses a running download (status 4); its partial file is kept to resume from. */
    public boolean pause(DownloadRecord record) {
        // Returns false when nothing was running under the record's key.
        return stop(record, 4);
    }

    /** Stops a download (status 5) and deletes its file. */
    public void cancel(DownloadRecord record) {
        record.normalize();
        // Whether or not a Job was running, the file is deleted and the row is reset to zero
        // progress with status 5; if one was running, stop() has also saved and reported status 5.
        stop(record, 5);
        new File(record.filePath).delete();
        record.setProgress(0, record.totalSize);
        record.setStatus(5);
        save(record);
    }

    private boolean stop(DownloadRecord record, int status) {
        Job job;
        synchronized (this) {
            // Removing the key under the lock decides who ends the download; a Job that later
            // finds itself halted returns without saving a result.
            job = jobs.remove(record.normalize().group + "/" + record.packageName);
        }
        if (job == null) {
            return false;
        }
        // halt() sets the flag that onBytes checks and interrupts the thread.
        job.halt();
        // The Job's own record is updated, which may be a different object from the caller's
        // record with the same key.
        job.record.setStatus(status);
        save(job.record);
        // Listeners get onFinished with success false and the new status, 4 or 5.
        notifyFinished(job.record, false, status);
        return true;
    }

    /** Connectivity changed: pauses running downloads when offline, resumes them when back. */
    public static void handleNetworkChange(Context context) {
        DownloadDao dao = getInstance(context);
        if (!NetworkUtils.isConnected(context)) {
            List<Job> running;
            synchronized (dao) {
                // Copied under the lock, because pause() removes entries from jobs while the loop
                // runs.
                running = new ArrayList<Job>(dao.jobs.values());
            }
            for (Job job : running) {
                // Only jobs this call actually stopped are remembered; one that ended in the
                // meantime is not restarted later.
                if (dao.pause(job.record)) {
                    synchronized (dao) {
                        dao.pausedByNetwork.put(job.key(), job);
                    }
                }
            }
        } else {
            List<Job> paused;
            synchronized (dao) {
                paused = new ArrayList<Job>(dao.pausedByNetwork.values());
                // Cleared before restarting; start() also removes each key it starts.
                dao.pausedByNetwork.clear();
            }
            for (Job job : paused) {
                // Restarted with no new listener, since the ones registered earlier are still in
                // the map, and with the install choice of the original start.
                dao.start(job.record, null, job.install);
            }
        }
    }

    /**
     * Returns a copy, so a callback that adds or removes listeners doesn't disturb the loop over
     * them.
     */
    private synchronized List<DownloadListener> listenersOf(DownloadRecord r) {
        List<DownloadListener> list = listeners.get(r.group + "/" + r.packageName);
        return list == null ? new ArrayList<DownloadListener>()
                : new ArrayList<DownloadListener>(list);
    }

    /**
     * The record is read when the posted runnable runs, so listeners see its state at that later
     * moment.
     */
    private void notifyFinished(final DownloadRecord r, final boolean success, final int status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listenersOf(r)) {
                    l.onFinished(r, success, status);
                }
            }
        });
    }

    /**
     * One thread per running download; it also receives byte progress from FileDownloader.fetch.
     */
    private class Job extends Thread implements FileDownloader.Progress {
        final DownloadRecord record;
        final boolean install;
        /**
         * Volatile: halt() sets it on another thread, and this thread reads it during the fetch.
         */
        private volatile boolean halted;
        /**
         * Bytes done at the last database save, used to save roughly once every 64 KB.
         */
        private long lastSaved;

        Job(DownloadRecord record, boolean install) {
            this.record = record;
            this.install = install;
        }

        String key() {
            return record.group + "/" + record.packageName;
        }

        void halt() {
            halted = true;
            interrupt();
        }

        @Override
        public boolean onBytes(final long done, final long total) {
            // Once halted, it reports nothing more and answers false.
            if (halted) {
                return false;
            }
            record.setProgress(done, total);
            // Saves when more than 65536 bytes arrived since the last save, or at the end. For
            // example, with lastSaved 0 and progress at 70000 it saves and sets lastSaved to
            // 70000, and the next save waits until done passes 135536. Listeners still hear every
            // call.
            if (done - lastSaved > 64 * 1024 || done == total) {
                lastSaved = done;
                save(record);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener l : listenersOf(record)) {
                        l.onProgress(record, done, total, 2);
                    }
                }
            });
            // Read again, because halt() may have run during this call.
            return !halted;
        }

        @Override
        public void run() {
            // Status 2 is saved and reported before the fetch; onFinished with success true here
            // means started, not finished.
            record.setStatus(2);
            save(record);
            notifyFinished(record, true, 2);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener l : listenersOf(record)) {
                        // First progress report, with the sizes saved so far, so a resumed
                        // download shows its earlier progress at once.
                        l.onTaskProgress(record, key(), record.downloadedSize, record.totalSize, 2);
                    }
                }
            });
            int code;
            try {
                // Any exception counts as code -1, a failure.
                code = FileDownloader.fetch(record.url, new File(record.filePath), this);
            } catch (Exception e) {
                code = -1;
            }
            // Halted by pause or cancel: stop() has already saved and reported the status, so
            // nothing more is done here.
            if (halted) {
                return;
            }
            synchronized (DownloadDao.this) {
                // Removed before the result is reported, so a start() called from the result
                // callback isn't refused as already running.
                jobs.remove(key());
            }
            // 200 (full) or 206 (partial content) counts as success and gives status 6; any other
            // code, including -1, gives 5.
            final boolean ok = code == 200 || code == 206;
            final int status = ok ? 6 : 5;
            final int httpCode = code;
            record.setStatus(status);
            save(record);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener l : listenersOf(record)) {
                        l.onTaskResult(record, key(), ok, httpCode, record.filePath, status);
                    }
                }
            });
            if (ok && install) {
                // With root, a silent install is tried first, and a broadcast whose action ends in
                // S or F reports the result; without root, no broadcast is sent.
                boolean silent = RootHelper.isRootAvailable();
                boolean installed = silent && RootHelper.installApk(record.filePath);
                if (silent) { // the background (root) install tells the screens how it ended
                    context.sendBroadcast(new Intent(context.getPackageName()
                            + ".action.APK_INSTALL_BG_" + (installed ? "S" : "F")));
                }
                // Falls back to the system installer when root is missing or the silent install
                // failed.
                if (!installed) {
                    ApkInstaller.install(context, record.filePath);
                }
            }
        }
    }
}
