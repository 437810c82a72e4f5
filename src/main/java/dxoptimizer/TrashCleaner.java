/*
 * Walks external storage recursively on a TrashScanTask thread, sorts files into trash types by
 * name and folder, and posts each match to the handler as it is found. Cleaning deletes paths from
 * lists grouped by key. startScan and clean each replace mTask, so getTask returns the job started
 * last. cleanNow does the same find and delete on the calling thread.
 */
package dxoptimizer;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Finds file trash on external storage (thumbnails, empty folders, log and temp files) and deletes
 * it. Messages to the handler: 100 scan start, 103 progress, 102 found, 101 scan finished (also
 * after cancel), 110 clean start, 114 type cleared, 111 clean finished.
 */
public class TrashCleaner {
    private final AppTrashType[] mTypes;
    private final Handler mHandler;
    private TrashScanTask mTask;

    public TrashCleaner(Context context, AppTrashType[] types, Handler handler) {
        mTypes = types;
        mHandler = handler;
    }

    public TrashScanTask getTask() {
        return mTask;
    }

    public void startScan() {
        mTask = new TrashScanTask() {
            @Override
            public void run() {
                send(100, 0, null);
                // Each top-level entry gets a progress message before its walk; with 4 entries the
                // percents are 25, 50, 75 and 100. A null listing goes straight to 101.
                File[] tops = Environment.getExternalStorageDirectory().listFiles();
                for (int i = 0; tops != null && i < tops.length && !isCancelled(); i++) {
                    send(103, (i + 1) * 100 / tops.length, tops[i].getName());
                    // The list is discarded here, so found items reach the handler only through
                    // 102 messages.
                    find(tops[i], this, new ArrayList<TrashItem>());
                }
                send(101, 0, null);
            }
        };
        mTask.start();
    }

    public void clean(final HashMap map) {
        mTask = new TrashScanTask() {
            @Override
            public void run() {
                send(110, 0, null);
                // Map values are lists of TrashItem; each key is sent back with 114 after its list
                // is deleted.
                for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
                    Map.Entry e = (Map.Entry) i.next();
                    delete((List) e.getValue());
                    send(114, 0, e.getKey());
                }
                send(111, 0, null);
            }
        };
        mTask.start();
    }

    /** Finds and deletes this cleaner's types under root at once; returns the number of items. */
    public int cleanNow(File root) {
        List<TrashItem> found = new ArrayList<TrashItem>();
        // With a null task the walk cannot be cancelled, and 102 messages are still sent if a
        // handler is set.
        find(root, null, found);
        delete(found);
        return found.size();
    }

    private void find(File f, TrashScanTask task, List<TrashItem> out) {
        // Cancellation is checked on entry, so a cancel stops the walk at the next file or folder.
        if (task != null && task.isCancelled()) {
            return;
        }
        AppTrashType type = null;
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children == null) {
                return;
            }
            // Only a folder with no entries counts as empty. Its children are still walked, and a
            // folder holding only trash files is not marked.
            if (children.length == 0) {
                type = AppTrashType.EMPTY_FOLDER;
            }
            for (File child : children) {
                find(child, task, out);
            }
        } else {
            String name = f.getName().toLowerCase();
            File parent = f.getParentFile();
            // The thumbnail-folder test comes first, so a .log file inside .thumbnails counts as a
            // thumbnail.
            if (parent != null && parent.getName().equalsIgnoreCase(".thumbnails")) {
                type = AppTrashType.THUMBNAIL;
            } else if (name.endsWith(".log")) {
                type = AppTrashType.LOG_FILE;
            } else if (name.endsWith(".tmp") || name.endsWith(".temp")) {
                type = AppTrashType.TEMP_FILE;
            }
        }
        // An item is kept only if its type is one of the requested types; each matching entry adds
        // one item.
        for (AppTrashType t : mTypes) {
            if (t == type) {
                TrashItem item = new TrashItem();
                item.type = type;
                item.path = f.getAbsolutePath();
                // Folders count as 0 bytes.
                item.size = f.isDirectory() ? 0 : f.length();
                out.add(item);
                send(102, 0, item);
            }
        }
    }

    private static void delete(List items) {
        for (Object item : items) {
            // File.delete removes a folder only when it is empty.
            new File(((TrashItem) item).path).delete();
        }
    }

    private void send(int what, int arg1, Object obj) {
        if (mHandler != null) {
            Message.obtain(mHandler, what, arg1, 0, obj).sendToTarget();
        }
    }
}
