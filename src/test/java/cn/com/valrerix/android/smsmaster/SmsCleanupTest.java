/*
 * Robolectric tests for the SMS cleanup screens, using a TelephonyProvider that is registered and
 * seeded before each test. They cover the conversation and message totals with the time filter,
 * deleting only the ticked conversations after confirmation together with the dialog and result
 * that follow, a requery result that must not delete ticked rows, deleting a message on the
 * per-sender screen with the list's totals then updated, and pressing back before messages load.
 */
package cn.com.valrerix.android.smsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import dxoptimizer.DataHelper;
import standin.TelephonyProvider;

@RunWith(RobolectricTestRunner.class)
public class SmsCleanupTest {
    /**
     * Milliseconds in a day, as a long, so daysAgo * DAY is computed in long: 100 days is
     * 8640000000 ms, beyond the int range.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() {
        // Registers the provider for the sms authority before any row is inserted.
        Robolectric.setupContentProvider(TelephonyProvider.class, "sms");
        // Seeds six messages: three from 111 dated 100 days ago, two from 222 dated one day ago,
        // and one from 333 dated 40 days ago.
        add("111", 100, 3);
        add("222", 1, 2);
        add("333", 40, 1);
    }

    private static void add(String address, int daysAgo, int count) {
        for (int i = 0; i < count; i++) {
            ContentValues v = new ContentValues();
            v.put("address", address);
            v.put("body", "message " + i + " from " + address);
            // Subtracting i gives each message from one sender a distinct timestamp, with i = 0
            // the newest.
            v.put("date", System.currentTimeMillis() - daysAgo * DAY - i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(DataHelper.SMS, v);
        }
    }

    /**
     * Counts one sender's rows straight through the resolver, apart from what the screens show.
     */
    private static int count(String address) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DataHelper.SMS, null,
                "address = ?", new String[] {address}, null)) {
            return c.getCount();
        }
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and draining the main looper each time so background
     * loads can post their results, then asserts the condition after about 5 seconds at most.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listView_MesageConversation);
    }

    /**
     * The row view is built fresh from the adapter, so a tick only counts if the click updates
     * state outside that view.
     */
    private static void tick(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.MessageItem_checkImageView_container)
                .performClick();
    }

    /**
     * Opens the conversation list with extra.from set to 11 and waits until its adapter exists.
     */
    private AndroidConversationMasterActivity openList() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndroidConversationMasterActivity.class);
        AndroidConversationMasterActivity a = Robolectric.buildActivity(AndroidConversationMasterActivity.class,
                intent.putExtra("extra.from", 11)).setup().get();
        waitFor(() -> a.conversationAdapter != null);
        return a;
    }

    @Test
    public void listsConversationsAndTimeFilterNarrowsThem() throws Exception {
        AndroidConversationMasterActivity a = openList();
        // Three senders with six messages in all.
        assertEquals("3 conversations", text(a, R.id.tv_Conversation_total_info));
        assertEquals("6 messages", text(a, R.id.tv_Message_total_info));
        a.findViewById(R.id.time_choosen_spinner).performClick();
        // Item 2 of the time filter drops 222, dated one day ago, and keeps 111 and 333: 2
        // conversations and 3 + 1 = 4 messages.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor(() -> "2 conversations".equals(text(a, R.id.tv_Conversation_total_info)));
        assertEquals("4 messages", text(a, R.id.tv_Message_total_info));
    }

    @Test
    public void deletesExactlyTheTickedConversationsAfterConfirmation() throws Exception {
        AndroidConversationMasterActivity a = openList();
        a.findViewById(R.id.page_bottom_btn).performClick();
        // Delete with nothing ticked only shows a toast.
        assertEquals(a.getString(R.string.NO_CONVERSATION_SELECTED), ShadowToast.getTextOfLatestToast());
        // Rows are newest first (222, 333, 111), so positions 0 and 2 tick 222 and 111.
        tick(list(a), 0);
        tick(list(a), 2);
        a.findViewById(R.id.page_bottom_btn).performClick();
        // Nothing is deleted until the confirmation dialog's OK button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        waitFor(() -> count("222") == 0 && count("111") == 0);
        // 333 is unticked and must keep its one message.
        assertEquals(1, count("333"));
        waitFor(() -> "1 conversations".equals(text(a, R.id.tv_Conversation_total_info)));
        // A follow-up dialog mentions the [pic] box, and clicking its first content child must set
        // the CleanUp_Buckle preference.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()
                .contains("the [pic] box"));
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getChildAt(0).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("CleanUp_Buckle", false));
        a.onBackPressed();
        // Back returns RESULT_OK with a positive extra_storage_low_request value.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getLongExtra("extra_storage_low_request", 0) > 0);
    }

    @Test
    public void requeryResultDoesNotDeleteTickedConversations() throws Exception {
        AndroidConversationMasterActivity a = openList();
        tick(list(a), 0);
        // Opens row 1, which is 333, with a null view while row 0 is still ticked.
        list(a).performItemClick(null, 1, 1);
        Intent started = shadowOf(a).getNextStartedActivity();
        // Result code -1 is Activity.RESULT_OK. The list requeries back to 3 rows, and neither 222
        // nor 111 may lose messages.
        shadowOf(a).receiveResult(started, -1, null);
        waitFor(() -> a.conversationAdapter != null && a.conversationAdapter.getCount() == 3);
        assertEquals(2, count("222"));
        assertEquals(3, count("111"));
    }

    @Test
    public void messageScreenDeletesTickedMessagesAndListReflectsIt() throws Exception {
        AndroidConversationMasterActivity list = openList();
        list(list).performItemClick(null, 0, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        // Row 0 is 222, as the started intent's sender_name confirms.
        assertEquals("222", started.getStringExtra("sender_name"));
        AndroidSMSMasterActivity a = Robolectric.buildActivity(AndroidSMSMasterActivity.class, started).setup().get();
        waitFor(() -> AndroidSMSMasterActivity.getAdapter(a) != null);
        // 222 has two messages, so the message list shows two rows.
        assertEquals(2, list(a).getAdapter().getCount());
        list(a).performItemClick(list(a).getAdapter().getView(0, null, list(a)), 0, 0);
        a.findViewById(R.id.page_bottom_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // The message screen's own total drops from 2 to 1.
        waitFor(() -> "1 messages".equals(text(a, R.id.tv_Message_total_info)));
        assertEquals(1, count("222"));
        a.onTitleBackPressed();
        // Title back returns result code 1. Passing that result to the list updates its total from
        // 6 to 5 messages without a new query being awaited.
        assertEquals(1, shadowOf(a).getResultCode());
        shadowOf(list).receiveResult(started, 1, shadowOf(a).getResultIntent());
        assertEquals("5 messages", text(list, R.id.tv_Message_total_info));
    }

    @Test
    public void backBeforeTheMessagesLoadFinishesTheScreen() {
        // An executor that never runs tasks, so the messages never load.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        Intent started = new Intent().putExtra("thread", 1L).putExtra("sender_name", "222");
        AndroidSMSMasterActivity a = Robolectric.buildActivity(AndroidSMSMasterActivity.class, started).setup().get();
        // Back must finish the screen even though the load never completed.
        a.onTitleBackPressed();
        assertTrue(a.isFinishing());
    }
}
