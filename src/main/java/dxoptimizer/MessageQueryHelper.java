package dxoptimizer;

import android.app.Activity;

import java.util.List;

/** Reads the messages of one conversation. */
public class MessageQueryHelper {
    private final DataHelper dataHelper;

    public MessageQueryHelper(Activity activity) {
        dataHelper = new DataHelper(activity);
    }

    /** Messages of the thread, older than timeArea when it is not 0. */
    public List<MessageItem> query(long threadId, long timeArea) {
        return dataHelper.queryMessages(threadId, timeArea, 0);
    }
}
