/*
 * Shows the list of SMS conversations with conversation and message totals, time and cache
 * pickers, and a bottom button that deletes the selected conversations or, when the list is empty,
 * leaves the screen. onCreate wires the views, creates the handler and loader, then calls
 * reloadConversations, which asks the loader to load and posts a ReloadConversationRunnable. The
 * listener, task and handler classes have no direct access to this activity's private fields, so
 * they read and write them through the public static accessors. Through those accessors they share
 * loadEnabled, deleteTask, deletedAny and freedSize with this class. A returning detail screen
 * patches or requeries the list. When something was deleted, finish reports the accumulated freed
 * size to a caller that asked for it.
 */
package cn.com.valrerix.android.smsmaster;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.common.ui.view.PickSelectView;
import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXLoadingInside;
import com.daldato.optimizer.ui.DXPageBottomButton;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.CacheSelectListener;
import dxoptimizer.CleanupTipOkListener;
import dxoptimizer.ConversationAdapter;
import dxoptimizer.ConversationDeleteTask;
import dxoptimizer.ConversationHandler;
import dxoptimizer.ConversationItem;
import dxoptimizer.ConversationItemClickListener;
import dxoptimizer.ConversationLoadTask;
import dxoptimizer.ConversationLoader;
import dxoptimizer.CustomDialog;
import dxoptimizer.DataHelper;
import dxoptimizer.DeleteConversationConfirmListener;
import dxoptimizer.NoPromptCheckedListener;
import dxoptimizer.ReloadConversationRunnable;
import dxoptimizer.SelectionChangeListener;
import dxoptimizer.StatsReporter;
import dxoptimizer.TimeSelectListener;
import dxoptimizer.TitleBarHelper;

import java.util.HashMap;

public class AndroidConversationMasterActivity extends BaseActivity
		implements
			View.OnClickListener,
			SelectionChangeListener,
			BackPressListener {

	private PickSelectView timeSpinner = null;

	private PickSelectView cacheSpinner = null;

	private ListView listView = null;

	/**
	 * Current cache-picker value; it seeds cacheSpinner in bindListeners, is changed through
	 * setPageIndex, and is passed to each ConversationDeleteTask.
	 */
	private int pageIndex = 0;

	/**
	 * Current time-picker value; it seeds timeSpinner in bindListeners, is changed through
	 * setTimeSelection, and is passed to each ConversationDeleteTask.
	 */
	private int timeSelection = 0;

	private ConversationLoadTask loadTask = null;

	private ConversationDeleteTask deleteTask = null;

	private HashMap selectionMap = null;

	private DataHelper dataHelper = null;

	private DXLoadingInside loadingView = null;

	private StatsReporter statistics = null;

	/**
	 * startDeleteTask does nothing while this is false; only setLoadEnabled changes it.
	 */
	private boolean loadEnabled = false;

	/**
	 * Set through setDeletedAny; setResultIfNeeded reports a result only when it is true.
	 */
	private boolean deletedAny = false;

	/**
	 * Running total kept by addFreedSize, reset to 0 by every reloadConversations and sent back to
	 * the caller as a long.
	 */
	private int freedSize = 0;

	private DXPageBottomButton bottomButton = null;

	private TextView messageTotalInfo = null;

	private TextView conversationTotalInfo = null;

	private DXEmptyView emptyView = null;

	private View bodyView;

	private ConversationLoader loader = null;

	private Activity activity;
	private int lastCount;
	private Handler handler;
	/**
	 * Every use outside updateSummary checks this for null, because onDestroy releases and clears
	 * it.
	 */
	public ConversationAdapter conversationAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_conversation);
		TitleBarHelper.initTitleBarWithRes(this, R.id.titlebar,
				R.string.MESSAGE_CLEAR, this);
		this.activity = this;
		// The handler is created before reloadConversations, which posts to it.
		handler = new ConversationHandler(this);

		initViews();
		handler.sendEmptyMessage(100);

		// Must exist before reloadConversations below, which calls loader.load.
		loader = new ConversationLoader(activity);

		reloadConversations();

		// stats
		statistics = StatsReporter.getInstance(this);
		statistics.reportEvent("tc_ctg", "sm_s", 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// a negative result asks for the list to be queried again
		if (resultCode < 0) {
			startDeleteTask(timeSelection, pageIndex);
			return;
		}

		// Every other result reloads the list before the returned item is patched in place.
		reloadConversations();

		if (resultCode < 0) {
			return;
		}

		if (conversationAdapter != null) {
			// requestCode identifies the conversation that was opened, and resultCode is the
			// number of messages deleted there.
			ConversationItem item = conversationAdapter.findItem(requestCode);
			if (item != null) {
				// For example, an item with 10 messages and a result of 3 keeps 7 and gets a new
				// snippet, while a result of 10 or more removes the item.
				int remaining = item.messageCount - resultCode;
				if (remaining <= 0) {
					conversationAdapter.removeItem(item);
				} else {
					item.messageCount = remaining;
					if (data != null) {
						String last_news = data.getStringExtra("last_news");
						boolean isMms = data
								.getBooleanExtra("mIsMMS", false);

						// judge whether it is MMS msg.
						if (!TextUtils.isEmpty(last_news)) {
							if (isMms) {
								// The snippet gets the MMS label as a prefix, so an MMS last
								// message reads differently from a plain SMS.
								last_news = getString(R.string.AndroidSMSMasterActivity_mms)
										+ last_news;
							}
							item.snippet = last_news;
						}
					}
				}
				updateSummary(true);
				conversationAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The delete task is cancelled only while it reports running, but the load task is
		// cancelled whenever one is held.
		if (deleteTask != null && deleteTask.isRunning()) {
			deleteTask.cancel(true);
			deleteTask = null;
		}
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (conversationAdapter != null) {
			// Clearing the adapter after release makes later callbacks skip their work, because
			// they test it for null.
			conversationAdapter.release();
			conversationAdapter = null;
		}
		if (loader != null) {
			loader.release();
		}
		super.onDestroy();
	}

	private void initViews() {

		loadingView = (DXLoadingInside) this
				.findViewById(R.id.loading);

		bodyView = this
				.findViewById(R.id.body);

		bottomButton = (DXPageBottomButton) this
				.findViewById(R.id.page_bottom_btn);

		messageTotalInfo = (TextView) this
				.findViewById(R.id.tv_Message_total_info);

		conversationTotalInfo = (TextView) this
				.findViewById(R.id.tv_Conversation_total_info);

		emptyView = (DXEmptyView) this
				.findViewById(R.id.AndroidConversationMasterActivity_TextView_NoSMS);
		emptyView.setTips(R.string.AndroidConversationMasterActivity_no_sms);
		emptyView.setImage(R.drawable.dx_empty_view_nothing);

		listView = (ListView) this
				.findViewById(R.id.listView_MesageConversation);
		cacheSpinner = (PickSelectView) this
				.findViewById(R.id.cachelistactivity_spinner);
		timeSpinner = (PickSelectView) this
				.findViewById(R.id.time_choosen_spinner);
		bindListeners();
	}

	private void bindListeners() {
		bottomButton.setOnClickListener(this);

		bottomButton.getCheckboxPanel().setOnClickListener(this);
		timeSpinner.setValue(timeSelection);
		timeSpinner
				.setOnSelectListener(new TimeSelectListener(
						this));

		cacheSpinner.setValue(pageIndex);
		cacheSpinner
				.setOnSelectListener(new CacheSelectListener(
						this));

		listView.setOnItemClickListener(new ConversationItemClickListener(this));
	}

	/**
	 * Synchronized so that the test of deleteTask and its assignment happen as one step, which
	 * prevents two delete tasks from starting at once. A call made while a task is held is dropped
	 * until setDeleteTask clears the field.
	 */
	private synchronized void startDeleteTask(int timeSelection, int pageIndex) {
		if (loadEnabled && deleteTask == null) {
			deleteTask = new ConversationDeleteTask(this, timeSelection, pageIndex);
			deleteTask.execute();
		}
	}

	/**
	 * The adapter must be non-null here, since its counts fill both summary lines; with
	 * statusChanged false only the counts are refreshed.
	 */
	private void updateSummary(boolean statusChanged) {
		conversationTotalInfo.setVisibility(View.VISIBLE);
		messageTotalInfo.setVisibility(View.VISIBLE);

		int conversationSize = conversationAdapter.getCount();
		conversationTotalInfo
				.setText(getString(
						R.string.SmsConversation_ListView_totalConversation,
						conversationSize));
		messageTotalInfo.setText(getString(
				R.string.SmsDetail_ListView_totalMessage,
				Integer.valueOf(conversationAdapter.getMessageCount())));

		if (statusChanged) {
			bottomButton.setEnabled(true);
			// show empty view when empty list
			if (conversationSize > 0) {
				bottomButton
						.setText(R.string.common_onekey_clean);
				bottomButton.setCheckboxShown(true);
			} else {
				showEmptyState();
				bottomButton.setText(R.string.back);
				bottomButton.setCheckboxShown(false);
			}
		}

	}

	private void showEmptyState() {
		emptyView.setVisibility(View.VISIBLE);
		timeSpinner.setVisibility(View.VISIBLE);
		cacheSpinner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSelectionChanged(boolean stateChanged) {
		if (conversationAdapter != null && conversationAdapter.getCount() > 0) {
			// For example, 3 selected conversations label the button with the one-key-clean text
			// followed by "(3)".
			int selected = conversationAdapter.getSelectedCount();
			if (selected > 0) {
				bottomButton
						.setText(getString(
								R.string.common_onekey_clean)
								+ "(" + selected + ")");
			} else {
				bottomButton
						.setText(R.string.common_onekey_clean);
			}
		} else {
			bottomButton.setText(R.string.back);
		}
	}

	@Override
	public void onClick(View view) {
		if (conversationAdapter != null) {
			int id = view.getId();
			// Tapping the checkbox panel flips the master check, then selects or deselects every
			// row to match it.
			if (view == bottomButton.getCheckboxPanel()) {
				boolean checked = !bottomButton.isChecked();
				bottomButton.setChecked(checked);
				if (bottomButton.isChecked()) {
					conversationAdapter.selectAll();
				} else {
					conversationAdapter.deselectAll();
				}
			} else if (view == bottomButton) {
				// On an empty list the button acts as back, and with no selection only a toast is
				// shown; otherwise deletion waits for the user to confirm in the dialog.
				if (conversationAdapter.getCount() == 0) {
					finish();
					return;
				} else if (!conversationAdapter.hasSelection()) {
					Toast.makeText(
							activity,
							R.string.NO_CONVERSATION_SELECTED,
							Toast.LENGTH_SHORT).show();
					return;
				}
				CustomDialog dialog = new CustomDialog(activity);
				dialog.setTitle(R.string.common_dialog_title_tip);
				dialog.setMessage(R.string.DELETE_CONVERSATION_CONFIRM);
				dialog.setPositiveButton(R.string.common_ok,
						new DeleteConversationConfirmListener(this));
				dialog.setNegativeButton(R.string.common_cancel, null);
				dialog.setCancelable(true);
				dialog.show();

			} else if (id == R.id.item_checkbox || id == R.id.MessageItem_checkImageView_container) {
				// After a row checkbox is tapped, the master checkbox is kept in step with whether
				// every row is now selected.
				bottomButton.setChecked(conversationAdapter.isAllSelected());
			}
		}
	}

	/**
	 * From here on, static accessors expose private state to the helper classes; each setter
	 * returns the value it stored.
	 */
	public static int setTimeSelection(AndroidConversationMasterActivity activity,
			int timeSelection) {
		activity.timeSelection = timeSelection;
		return timeSelection;
	}

	public static DXLoadingInside getLoadingView(
			AndroidConversationMasterActivity activity) {
		return activity.loadingView;
	}

	public static DataHelper setDataHelper(AndroidConversationMasterActivity activity,
			DataHelper dataHelper) {
		activity.dataHelper = dataHelper;
		return dataHelper;
	}

	public static ConversationLoadTask setLoadTask(AndroidConversationMasterActivity activity,
			ConversationLoadTask loadTask) {
		activity.loadTask = loadTask;
		return loadTask;
	}

	public static ConversationDeleteTask setDeleteTask(AndroidConversationMasterActivity activity,
			ConversationDeleteTask deleteTask) {
		activity.deleteTask = deleteTask;
		return deleteTask;
	}

	public static HashMap setSelectionMap(
			AndroidConversationMasterActivity activity, HashMap selectionMap) {
		activity.selectionMap = selectionMap;
		return selectionMap;
	}

	public static void startDeleteTask(AndroidConversationMasterActivity activity,
			int timeSelection, int pageIndex) {
		activity.startDeleteTask(timeSelection, pageIndex);
	}

	public static boolean setLoadEnabled(AndroidConversationMasterActivity activity,
			boolean loadEnabled) {
		activity.loadEnabled = loadEnabled;
		return loadEnabled;
	}

	public static int setPageIndex(AndroidConversationMasterActivity activity,
			int pageIndex) {
		activity.pageIndex = pageIndex;
		return pageIndex;
	}

	public static TextView getConversationTotalInfo(
			AndroidConversationMasterActivity activity) {
		return activity.conversationTotalInfo;
	}

	public static void updateSummary(AndroidConversationMasterActivity activity,
			boolean statusChanged) {
		activity.updateSummary(statusChanged);
	}

	public static int setLastCount(AndroidConversationMasterActivity activity,
			int lastCount) {
		activity.lastCount = lastCount;
		return lastCount;
	}

	public static TextView getMessageTotalInfo(
			AndroidConversationMasterActivity activity) {
		return activity.messageTotalInfo;
	}

	public static boolean setDeletedAny(AndroidConversationMasterActivity activity,
			boolean deletedAny) {
		activity.deletedAny = deletedAny;
		return deletedAny;
	}

	public static int getTimeSelection(AndroidConversationMasterActivity activity) {
		return activity.timeSelection;
	}

	/**
	 * Adds the size to the running total and returns the new total.
	 */
	public static int addFreedSize(AndroidConversationMasterActivity activity, int size) {
		return activity.freedSize += size;
	}

	public static int getPageIndex(AndroidConversationMasterActivity activity) {
		return activity.pageIndex;
	}

	public static Activity getActivity(AndroidConversationMasterActivity activity) {
		return activity.activity;
	}

	public static DataHelper getDataHelper(AndroidConversationMasterActivity activity) {
		return activity.dataHelper;
	}

	public static HashMap getSelectionMap(AndroidConversationMasterActivity activity) {
		return activity.selectionMap;
	}

	public static void triggerReload(AndroidConversationMasterActivity activity) {
		activity.reloadConversations();
	}

	public static void showEmptyState(AndroidConversationMasterActivity activity) {
		activity.showEmptyState();
	}

	public static DXPageBottomButton getBottomButton(
			AndroidConversationMasterActivity activity) {

		return activity.bottomButton;
	}

	public static View getBodyView(AndroidConversationMasterActivity activity) {

		return activity.bodyView;
	}

	public static DXEmptyView getEmptyView(AndroidConversationMasterActivity activity) {

		return activity.emptyView;
	}

	public static PickSelectView getTimeSpinner(
			AndroidConversationMasterActivity activity) {

		return activity.timeSpinner;
	}

	public static PickSelectView getCacheSpinner(
			AndroidConversationMasterActivity activity) {

		return activity.cacheSpinner;
	}

	public static ListView getListView(AndroidConversationMasterActivity activity) {

		return activity.listView;
	}

	public static Handler getHandler(AndroidConversationMasterActivity activity) {

		return activity.handler;
	}

	public static ConversationLoader getLoader(AndroidConversationMasterActivity activity) {

		return activity.loader;
	}

	public static int getLastCount(AndroidConversationMasterActivity activity) {

		return activity.lastCount;
	}

	public static void showCleanupTip(AndroidConversationMasterActivity activity) {
		activity.showCleanupTip();
	}

	public static ConversationLoadTask getLoadTask(AndroidConversationMasterActivity activity) {
		return activity.loadTask;
	}

	public static StatsReporter getStatistics(AndroidConversationMasterActivity activity) {
		return activity.statistics;
	}

	/**
	 * The tip is shown only while the "CleanUp_Buckle" preference is false; the no-prompt
	 * checkbox's listener receives the same preferences object.
	 */
	private void showCleanupTip() {
		SharedPreferences shared_preferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		boolean is_buckle_enabled = shared_preferences.getBoolean(
				"CleanUp_Buckle", false);
		if (!is_buckle_enabled) {
			// Create the no prompt again check button.
			CheckBox no_prompt_again = new CheckBox(activity);
			no_prompt_again.setText(
					R.string.common_msg_no_prompt_again);
			no_prompt_again.setTextColor(Color.BLACK);
			no_prompt_again
					.setOnCheckedChangeListener(new NoPromptCheckedListener(this, shared_preferences));
			// Create the cleanup tip dialog.
			CustomDialog dialog = new CustomDialog(
					activity);
			Drawable img = getResources()
					.getDrawable(
							R.drawable.ic_message_alert);
			// The drawable needs bounds before an ImageSpan can draw it; here they are its
			// intrinsic size.
			img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
			// The placeholder text reserves room for the icon. The span covers exactly those
			// characters, starting right after tip1; if tip1 has 12 characters, the span runs from
			// 12 to 17.
			String imgTag = "[pic]";
			String tip = getText(
					R.string.Sms_buckle_tip1).toString()
					+ imgTag
					+ getText(
							R.string.Sms_buckle_tip2)
							.toString();
			SpannableString str = new SpannableString(tip);
			ImageSpan span = new ImageSpan(img, ImageSpan.ALIGN_BASELINE);
			str.setSpan(span,
					getText(R.string.Sms_buckle_tip1).length(),
					getText(R.string.Sms_buckle_tip1).length()
							+ imgTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			dialog.setCancelable(true);
			dialog.setTitle(R.string.common_dialog_title_tip);
			dialog.addCustomView(no_prompt_again);
			dialog.setRichMessage(str);
			dialog.setPositiveButton(R.string.opda_global_ok,
					new CleanupTipOkListener(this, dialog));

			dialog.show();
		}
	}

	@Override
	public void onTitleBackPressed() {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void finish() {
		// The result has to be set before super.finish so that the calling screen receives it.
		setResultIfNeeded();
		super.finish();
	}

	private void reloadConversations() {
		loader.load(null);
		// The freed total starts again from zero on each reload, after which the runnable is
		// queued on the handler.
		freedSize = 0;
		handler.post(new ReloadConversationRunnable(this));
	}

	// report result when freeing space
	private void setResultIfNeeded() {
		if (deletedAny) {
			// A result is set only when the launching intent carried extra.from equal to 11;
			// otherwise the activity leaves without setting one.
			int from = getIntent().getIntExtra("extra.from", 0);
			if (from == 11) {
				Intent result = new Intent().putExtra(
						"extra_storage_low_request", (long) freedSize);
				setResult(RESULT_OK, result);
			}
		}
	}
}
