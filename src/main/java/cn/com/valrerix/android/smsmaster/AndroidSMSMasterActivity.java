/*
 * Shows the messages of one conversation, chosen by the thread id and time range passed in the
 * launching intent, and lets the user select and delete them. Each onStart begins a fresh
 * MessageLoadTask. onStop cancels both tasks and marks the activity stopped. Listener and task
 * classes reach this activity's fields through the static accessors; they store the adapter and
 * raise resultCode through incrementResultCode. On leaving, finishWithResult hands the
 * conversation list the result code and the first remaining message, which the list uses to update
 * its entry.
 */
package cn.com.valrerix.android.smsmaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.ui.DXPageBottomButton;

import dxoptimizer.BackPressListener;
import dxoptimizer.CustomDialog;
import dxoptimizer.DataHelper;
import dxoptimizer.DeleteMessageConfirmListener;
import dxoptimizer.MessageActionHelper;
import dxoptimizer.MessageAdapter;
import dxoptimizer.MessageDeleteTask;
import dxoptimizer.MessageItem;
import dxoptimizer.MessageItemClickListener;
import dxoptimizer.MessageLoadTask;
import dxoptimizer.MessageQueryHelper;
import dxoptimizer.MessageSelectionListener;
import dxoptimizer.TitleBarHelper;

public class AndroidSMSMasterActivity extends Activity
		implements
			android.view.View.OnClickListener,
			MessageSelectionListener,
			BackPressListener {

	private DXPageBottomButton bottomButton;

	private TextView totalInfo;

	/**
	 * Comes from the "thread" extra, and is -1 when that extra is absent.
	 */
	private long threadId;

	private long timeArea;

	private MessageQueryHelper queryHelper;

	private MessageActionHelper actionHelper;

	private ListView listView;

	private MessageDeleteTask deleteTask;

	private MessageLoadTask loadTask;

	private MessageAdapter adapter;

	private CustomDialog confirmDialog;

	/**
	 * Raised through incrementResultCode; the conversation list subtracts the returned value from
	 * its message count.
	 */
	private int resultCode;

	private boolean isMms;

	private String senderName;

	private DataHelper dataHelper;

	private Activity activity;
	/**
	 * Set in onStop and never cleared, so every later result is -1.
	 */
	private boolean stopped = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.smsdetaillistactivity);

		activity = this;
		queryHelper = new MessageQueryHelper(activity);
		actionHelper = new MessageActionHelper(activity);
		findViews();
		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		stopped = true;
		if (deleteTask != null) {
			deleteTask.cancel(true);
			deleteTask = null;
		}
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		super.onStop();
	}

	@Override
	protected void onStart() {
		// Any earlier load is cancelled before a new one starts, so only the newest task keeps its
		// reference.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = new MessageLoadTask(this, null);
		loadTask.execute(threadId, timeArea);
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The result is set before finish so that the caller receives it; the key event then
			// still goes to the superclass.
			finishWithResult();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// set result for conversation list to update its view;
	// -1 after a stop makes the list query again
	private void finishWithResult() {
		resultCode = stopped ? -1 : resultCode;
		// The first adapter item supplies the snippet; for example, a result code of 2 with items
		// left sends 2 together with that item's content and MMS flag, while an empty list sends
		// the code alone.
		if (adapter != null && adapter.getCount() >= 1) {
			Intent result = new Intent();
			MessageItem item = (MessageItem) adapter.getItems().get(0);
			result.putExtra("last_news", item.content);
			result.putExtra("mIsMMS", item.isMms);
			setResult(resultCode, result);
		} else {
			setResult(resultCode);
		}
	}

	@Override
	protected void onDestroy() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (deleteTask != null) {
			deleteTask.cancel(true);
			deleteTask = null;
		}

		super.onDestroy();
	}

	private void findViews() {
		bottomButton = (DXPageBottomButton) this
				.findViewById(R.id.page_bottom_btn);
		totalInfo = (TextView) this
				.findViewById(R.id.tv_Message_total_info);
		listView = (ListView) this
				.findViewById(R.id.listView_MesageConversation);

		Intent intent = getIntent();
		threadId = intent.getLongExtra("thread", -1);
		timeArea = intent.getLongExtra("time_area", 0);
		isMms = intent.getBooleanExtra("mIsMMS", false);
		senderName = intent.getStringExtra("sender_name");
	}

	private void setupViews() {
		// An empty sender name or the "insert-address-token" placeholder falls back to the draft
		// title.
		if (!TextUtils.isEmpty(senderName)
				&& !"insert-address-token".equals(senderName)) {
			TitleBarHelper.initTitleBarWithText(this, R.id.titlebar,
					senderName, this);
		} else {
			TitleBarHelper.initTitleBarWithRes(this, R.id.titlebar, R.string.AndroidSMSMasterActivity_sms_draft_title,
					this);
		}

		bottomButton.setOnClickListener(this);

		bottomButton.getCheckboxPanel().setOnClickListener(this);

		listView.setOnItemClickListener(new MessageItemClickListener(this));
	}

	@Override
	public void onClick(View view) {
		// Clicks are ignored until a load task has stored an adapter through setAdapter.
		if (adapter == null) {
			return;
		}
		int id = view.getId();
		if (view == bottomButton) {
			// As in the conversation list, an empty list makes the button act as back, and with no
			// selection only a toast is shown.
			if (adapter.getCount() == 0) {
				finish();
			} else if (!adapter.hasSelection()) {
				Toast.makeText(activity, R.string.NO_MESSAGE_SELECTED,
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				confirmDialog = new CustomDialog(activity);
				confirmDialog.setTitle(R.string.common_dialog_title_tip);
				confirmDialog.setMessage(R.string.DELETE_MESSAGE_CONFIRM);
				confirmDialog.setPositiveButton(R.string.opda_global_ok,
						new DeleteMessageConfirmListener(this));
				confirmDialog.setNegativeButton(R.string.opda_global_cancel, null);
				confirmDialog.show();
			}
		} else if (view == bottomButton.getCheckboxPanel()) {
			boolean checked = !bottomButton.isChecked();
			bottomButton.setChecked(checked);
			if (bottomButton.isChecked()) {
				adapter.selectAll();
			} else {
				adapter.deselectAll();
			}
		} else if (id == R.id.item_checkbox) {
			bottomButton.setChecked(adapter.isAllSelected());
		}
	}

	@Override
	public void onTitleBackPressed() {
		finishWithResult();
		finish();
	}

	@Override
	public void onMessageSelectionChanged(boolean statusChanged) {

		// The master checkbox is synced first, and the label then shows the selected count, for
		// example "(2)" after the clean text.
		bottomButton.setChecked(adapter.isAllSelected());

		if (adapter != null && adapter.getCount() > 0) {
			int selected = adapter.getSelectedCount();
			if (selected > 0) {
				bottomButton.setText(getString(
						R.string.common_onekey_clean) + "("
						+ selected + ")");
			} else {
				bottomButton.setText(R.string.common_onekey_clean);
			}
		} else {
			bottomButton.setText(R.string.back);
		}
	}

	public static int setResultCode(AndroidSMSMasterActivity activity, int resultCode) {
		activity.resultCode = resultCode;
		return resultCode;
	}

	public static DataHelper setDataHelper(AndroidSMSMasterActivity activity,
			DataHelper dataHelper) {
		activity.dataHelper = dataHelper;
		return dataHelper;
	}

	public static MessageDeleteTask setDeleteTask(AndroidSMSMasterActivity activity,
			MessageDeleteTask deleteTask) {
		activity.deleteTask = deleteTask;
		return deleteTask;
	}

	public static MessageAdapter getAdapter(AndroidSMSMasterActivity activity) {
		return activity.adapter;
	}

	public static MessageAdapter setAdapter(AndroidSMSMasterActivity activity,
			MessageAdapter adapter) {
		activity.adapter = adapter;
		return adapter;
	}

	public static DataHelper getDataHelper(AndroidSMSMasterActivity activity) {
		return activity.dataHelper;
	}

	public static Activity getActivity(AndroidSMSMasterActivity activity) {
		return activity.activity;
	}

	public static MessageActionHelper getActionHelper(AndroidSMSMasterActivity activity) {
		return activity.actionHelper;
	}

	/**
	 * Post-increment, so this returns the value the code had before it was raised.
	 */
	public static int incrementResultCode(AndroidSMSMasterActivity activity) {
		return activity.resultCode++;
	}

	public static MessageQueryHelper getQueryHelper(AndroidSMSMasterActivity activity) {
		return activity.queryHelper;
	}

	public static TextView getTotalInfo(AndroidSMSMasterActivity activity) {
		return activity.totalInfo;
	}

	public static boolean isStopped(AndroidSMSMasterActivity activity) {
		return activity.stopped;
	}

	public static int getResultCode(AndroidSMSMasterActivity activity) {
		return activity.resultCode;
	}

	public static boolean isMms(AndroidSMSMasterActivity activity) {
		return activity.isMms;
	}

	public static ListView getListView(AndroidSMSMasterActivity activity) {
		return activity.listView;
	}

	public static void setupViews(AndroidSMSMasterActivity activity) {
		activity.setupViews();
	}

	public static MessageDeleteTask getDeleteTask(AndroidSMSMasterActivity activity) {
		return activity.deleteTask;
	}
}
