/*
 * Switches the conversation screen between its loading view and its list body. Message 100 shows
 * the loading view and hides the body.
 */
package dxoptimizer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.com.valrerix.android.smsmaster.AndroidConversationMasterActivity;

/** Loading state of the conversation list: 100 shows the loading view, 101 the list. */
public class ConversationHandler extends Handler {
    private final AndroidConversationMasterActivity activity;

    public ConversationHandler(AndroidConversationMasterActivity activity) {
        // Bound to the main looper so the view changes run on the UI thread, even when the load
        // task sends its message from elsewhere.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any what value other than 100, not only 101, counts as done loading.
        boolean loading = msg.what == 100;
        AndroidConversationMasterActivity.getLoadingView(activity).setVisibility(loading ? View.VISIBLE : View.GONE);
        AndroidConversationMasterActivity.getBodyView(activity).setVisibility(loading ? View.GONE : View.VISIBLE);
    }
}
