package dxoptimizer;

import android.app.Activity;

/** Deletes messages. */
public class MessageActionHelper {
    private final DataHelper dataHelper;

    public MessageActionHelper(Activity activity) {
        dataHelper = new DataHelper(activity);
    }

    /** Returns whether the message was deleted. */
    public boolean delete(MessageItem item) {
        return dataHelper.deleteMessage(item.id) > 0;
    }
}
