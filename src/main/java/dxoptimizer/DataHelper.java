package dxoptimizer;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and deletes text messages in the telephony provider (content://sms). The time filter is a
 * cut-off date (only older messages, 0 = all); the box filter is 0 all, 1 received, 2 sent.
 */
public class DataHelper {
    public static final Uri SMS = Uri.parse("content://sms");
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long[] AGES = {0, 7 * DAY, 30 * DAY, 90 * DAY};
    private final ContentResolver resolver;

    public DataHelper(Context context) {
        resolver = context.getContentResolver();
    }

    /** The cut-off date of a time filter index: all, older than a week, a month, three months. */
    public static long cutoff(int timeSelection) {
        long age = AGES[Math.max(0, Math.min(timeSelection, AGES.length - 1))];
        return age == 0 ? 0 : System.currentTimeMillis() - age;
    }

    private static String where(long threadId, long before, int box, List<String> args) {
        StringBuilder where = new StringBuilder("1=1");
        if (threadId >= 0) {
            where.append(" AND thread_id = ?");
            args.add(String.valueOf(threadId));
        }
        if (before > 0) {
            where.append(" AND date < ?");
            args.add(String.valueOf(before));
        }
        if (box > 0) {
            where.append(" AND type = ?");
            args.add(String.valueOf(box));
        }
        return where.toString();
    }

    /** Messages of a thread (all threads when threadId < 0), newest first. */
    public List<MessageItem> queryMessages(long threadId, long before, int box) {
        List<MessageItem> items = new ArrayList<MessageItem>();
        List<String> args = new ArrayList<String>();
        Cursor c = resolver.query(SMS, new String[] {"_id", "thread_id", "address", "body", "date"},
                where(threadId, before, box, args), args.toArray(new String[0]), "date DESC");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    MessageItem item = new MessageItem();
                    item.id = c.getLong(0);
                    item.threadId = c.getLong(1);
                    item.address = c.getString(2);
                    item.content = c.getString(3);
                    item.date = c.getLong(4);
                    items.add(item);
                }
            } finally {
                c.close();
            }
        }
        return items;
    }

    public int deleteMessage(long id) {
        return resolver.delete(ContentUris.withAppendedId(SMS, id), null, null);
    }

    public int deleteThread(long threadId, long before, int box) {
        List<String> args = new ArrayList<String>();
        return resolver.delete(SMS, where(threadId, before, box, args), args.toArray(new String[0]));
    }
}
