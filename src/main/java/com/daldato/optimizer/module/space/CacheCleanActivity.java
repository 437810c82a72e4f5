/*
 * Scans installed apps for cache entries, lists each with its size, and cleans them either all at
 * once or one by one. onCreate builds the views and then starts the scan. Scan results, per-item
 * and all-clean notices and loading progress all arrive as messages routed to handleMessage, which
 * alone updates the counters and the list. Cleaning without root access sends the user to the
 * system app-details screen, and on return onResume starts a recheck for the item left pending.
 * The public static methods let code outside the class read and set private state such as the
 * handler, the item list and the pending item.
 */
package com.daldato.optimizer.module.space;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXLoadingInside;
import com.daldato.optimizer.ui.DXPageBottomButton;

import dxoptimizer.AppInfo;
import dxoptimizer.StateMonitor;
import dxoptimizer.BaseActivity;
import dxoptimizer.TrashItem;
import dxoptimizer.TrashScanManager;
import dxoptimizer.TrashScanTask;
import dxoptimizer.AppTrashType;
import dxoptimizer.CacheListAdapter;
import dxoptimizer.CacheRecheckThread;
import dxoptimizer.CacheScanListener;
import dxoptimizer.CacheItemList;
import dxoptimizer.CacheDialogConfirmListener;
import dxoptimizer.CacheCleanThread;
import dxoptimizer.CacheItem;
import dxoptimizer.CacheItemHolder;
import dxoptimizer.CacheHandler;
import dxoptimizer.CachePromptPrefs;
import dxoptimizer.CustomDialog;
import dxoptimizer.ProgressDialog;
import dxoptimizer.ApkInstaller;
import dxoptimizer.RootHelper;
import dxoptimizer.StatsReporter;
import dxoptimizer.SizeFormatter;
import dxoptimizer.TitleBarHelper;
import dxoptimizer.BackPressListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheCleanActivity extends BaseActivity implements View.OnClickListener, BackPressListener {

    private DXLoadingInside         loadingView;
    private DXEmptyView             emptyView;
    private View                    loadedContentView;
    private DXPageBottomButton      bottomButton;
    private TextView                infoBar;
    private ListView                listView;
    private LayoutInflater          inflater;
    /**
     * Message codes read by handleMessage: 1 carries the loaded item list, 2 one cleaned item, 3
     * means every item was cleaned, and 4 carries loading progress in arg1.
     */
    private final int               msgLoaded       = 1;
    private final int               msgItemCleaned  = 2;
    private final int               msgAllCleaned   = 3;
    private final int               msgShowLoading  = 4;
    /**
     * Set by showFinishState; once true, the bottom button closes the screen instead of cleaning.
     */
    private boolean                 cleaned         = false;
    private ArrayList               items;
    /**
     * pendingClean is set when the app-details screen is opened. onResume clears it and starts a
     * recheck only if pendingItem is non-null.
     */
    private boolean                 pendingClean    = false;
    private CacheItem               pendingItem     = null;
    /**
     * finish hands totalSize back as the result only while this is true.
     */
    private boolean                 resultPending   = false;
    /**
     * Running count and summed size of the listed items not yet cleaned; both drop for each
     * cleaned item and are shown in the info bar.
     */
    private int itemCount     = 0;
    private long                    totalSize       = 0;
    private StatsReporter           tracker;
    private BaseAdapter adapter         = new CacheListAdapter(this);
    private TrashScanTask cacheScanTask;

    private Handler handler = new CacheHandler(this);

    public static long setTotalSize(CacheCleanActivity activity, long size) {
        activity.totalSize = size;
        return size;
    }

    public static LayoutInflater getInflater(CacheCleanActivity activity) {
        return activity.inflater;
    }

    public static CacheItem setPendingItem(CacheCleanActivity activity, CacheItem item) {
        activity.pendingItem = item;
        return item;
    }

    public static ArrayList buildItems(CacheCleanActivity activity, List files) {
        return activity.createItems(files);
    }

    public static void processMessage(CacheCleanActivity activity, Message msg) {
        activity.handleMessage(msg);
    }

    public static boolean setResultPending(CacheCleanActivity activity, boolean pending) {
        activity.resultPending = pending;
        return pending;
    }

    public static ArrayList getItems(CacheCleanActivity activity) {
        return activity.items;
    }

    public static void requestAppSettings(CacheCleanActivity activity, CacheItem item) {
        activity.openAppSettings(item);
    }

    public static CacheItem getPendingItem(CacheCleanActivity activity) {
        return activity.pendingItem;
    }

    public static Handler getHandler(CacheCleanActivity activity) {
        return activity.handler;
    }

    public static StatsReporter getTracker(CacheCleanActivity activity) {
        return activity.tracker;
    }

    /**
     * Each branch requires its message code, and the loaded and item-cleaned branches also ignore
     * a message with a null obj. For a loaded list with sizes 10, 20 and 30, itemCount becomes 3
     * and totalSize 60. Cleaning the size-20 item then gives 2 and 40.
     */
    private void handleMessage(Message msg) {
        if (msg.what == msgLoaded && msg.obj != null) {
            ArrayList loaded = (ArrayList) msg.obj;
            loadingView.setVisibility(View.GONE);
            bottomButton.setVisibility(View.VISIBLE);
            // An empty scan still calls showFinishState(false), so the bottom button reads back
            // and its click finishes the activity.
            if (loaded.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setTips(R.string.space_cache_page_content_no_cache);
                showFinishState(false);
            } else {
                loadedContentView.setVisibility(View.VISIBLE);
                // totalSize is reset before summing, so the loaded list alone sets it.
                totalSize = 0;
                for (Iterator i = loaded.iterator(); i.hasNext();) {
                    totalSize += ((CacheItem) i.next()).info.size;
                }
                itemCount = loaded.size();
                infoBar.setText(getString(R.string.space_cache_page_tip_has_cache,
                        Integer.valueOf(itemCount), SizeFormatter.format(totalSize)));
                // items was created in initViews, so it is non-null here; the adapter is refreshed
                // after the add.
                items.addAll(loaded);
                adapter.notifyDataSetChanged();
            }
        } else if (msg.what == msgItemCleaned && msg.obj != null) {
            CacheItem item = (CacheItem) msg.obj;
            item.cleaned = true;
            adapter.notifyDataSetChanged();
            itemCount--;
            totalSize -= item.info.size;
            infoBar.setText(getString(R.string.space_cache_page_tip_has_cache,
                    Integer.valueOf(itemCount), SizeFormatter.format(totalSize)));
            // Both counters must reach zero or below before the page switches to its finished
            // state.
            if (itemCount <= 0 && totalSize <= 0) {
                showFinishState(true);
            }
        } else if (msg.what == msgAllCleaned) {
            // Every listed item is marked cleaned; itemCount and totalSize are not changed in this
            // branch.
            for (Iterator i = items.iterator(); i.hasNext();) {
                ((CacheItem) i.next()).cleaned = true;
            }
            adapter.notifyDataSetChanged();
            showFinishState(true);
        } else if (msg.what == msgShowLoading) {
            loadingView.updateProgress(msg.arg1);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.space_cache_button) {
            // After showFinishState has run, the same button closes the page.
            if (cleaned) {
                finish();
            } else {
                Message msg = new Message();
                msg.what = msgAllCleaned;
                startCleaning(msg);
                tracker.report("tc_ctg", "cca", Integer.valueOf(1));
            }
        } else if (v.getId() == R.id.space_cache_item_button) {
            CacheItem item = (CacheItem) v.getTag();
            // A tap on an item already cleaned does nothing and reports nothing.
            if (item.cleaned) {
                return;
            }

            // With root, the item is cleaned on a background thread. Without root, the user either
            // confirms a dialog or goes straight to the app-details screen.
            if (RootHelper.isRootAvailable()) {
                Message msg = new Message();
                msg.what = msgItemCleaned;
                msg.obj = v.getTag();
                startCleaning(msg);
            } else {
                // The dialog is skipped only when no-prompt was chosen and prompting is disabled;
                // then the details screen opens at once. bottomDeleteAvail is also passed to the
                // dialog as its checkbox argument.
                boolean bottomDeleteAvail = !CachePromptPrefs.isNoPromptChosen(this);
                if (bottomDeleteAvail || (CachePromptPrefs.isPromptEnabled(this))) {
                    showCleanDialog((CacheItem) v.getTag(), bottomDeleteAvail);
                } else {
                    openAppSettings((CacheItem) v.getTag());
                }
            }
            tracker.report("tc_ctg", "cco", Integer.valueOf(1));
        } else if (v.getId() == R.id.space_cache_item_body) {
            // A tap on the row body is handled as a tap on that row's clean button, taken from the
            // view holder stored in the tag.
            onClick(((CacheItemHolder) v.getTag()).cleanButton);
        }
    }

    @Override
    public void onTitleBack() {
        finish();
    }

    @Override
    public void finish() {
        // The result is set before super.finish so it goes back with the closing activity, and a
        // running scan task is cancelled as the page closes.
        returnResult();

        if (cacheScanTask != null) {
            cacheScanTask.cancel();
        }
        super.finish();
    }

    private void returnResult() {
        // A result is set only when resultPending is true and the launching intent's extra.from
        // equals 11. It carries the remaining totalSize.
        if (resultPending && getIntent().getIntExtra("extra.from", 0) == 11) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("extra_storage_low_request", totalSize));
        }
    }

    private void openAppSettings(CacheItem item) {
        // Both fields are set before leaving, so onResume knows on return from the details screen
        // which item to recheck.
        pendingClean = true;
        pendingItem = item;
        ApkInstaller.showAppDetails(this, item.info.packageName);
    }

    private void showCleanDialog(CacheItem item, boolean bottomDeleteAvail) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.common_dialog_title_tip);
        dialog.setMessage(R.string.space_cache_dialog_msg);

        final CheckBox noRemind = dialog.addCheckBox(bottomDeleteAvail, R.string.common_msg_no_prompt_again);

        dialog.setOkButton(R.string.common_ok,
                new CacheDialogConfirmListener(this, noRemind, dialog, item));
        dialog.show();
    }

    private void startCleaning(Message msg) {
        // The dialog can't be cancelled. The cleaning thread is given both the message to send and
        // the dialog.
        ProgressDialog progressDialog = new ProgressDialog(this, R.string.space_common_msg_cleaning);
        progressDialog.setCancelable(false);
        progressDialog.show();
        new CacheCleanThread(this, msg, progressDialog).start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared first, so each visit to the details screen triggers at most one
        // recheck.
        if (pendingClean) {
            pendingClean = false;
            if (pendingItem != null) {
                new CacheRecheckThread(this).start();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // inflater and tracker are set before initViews and startScan; tracker must exist for the
        // report below.
        inflater = getLayoutInflater();
        tracker = StatsReporter.getInstance(this);
        tracker.report("tc_ctg", "cs", Integer.valueOf(1));

        initViews();
        startScan();
    }

    private void showFinishState(boolean success) {
        if (success) {
            bottomButton.setText(R.string.common_finish);
            infoBar.setText(R.string.space_cache_page_tip_cleaned);
        } else {
            bottomButton.setText(R.string.common_back);
        }
        // Marks the page done whether or not anything was cleaned.
        cleaned = true;
    }

    private void initViews() {
        setContentView(R.layout.space_cache_view);

        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.space_cache_title_bar, this);

        loadingView = (DXLoadingInside) findViewById(R.id.loading);
        emptyView = (DXEmptyView) findViewById(R.id.empty_view);
        loadedContentView = findViewById(R.id.loaded_content_view);
        infoBar = (TextView) findViewById(R.id.info_bar);

        bottomButton = (DXPageBottomButton) findViewById(R.id.space_cache_button);
        bottomButton.setOnClickListener(this);
        bottomButton.setText(R.string.common_onekey_clean);

        listView = (ListView) findViewById(R.id.space_cache_list);

        // The item list is created here, before startScan, so the loaded-message branch can add to
        // it.
        items = new ArrayList();
        listView.setAdapter(adapter);
    }

    private void startScan() {
        // Only the app-cache trash type is scanned. The returned task is kept so that finish can
        // cancel it.
        cacheScanTask = TrashScanManager.getInstance(CacheCleanActivity.this).scan(new AppTrashType[] { AppTrashType.APP_CACHE },
                new CacheScanListener(this));
    }

    private ArrayList createItems(List files) {
        ArrayList result = new CacheItemList(this);

        // A package whose info lookup throws NameNotFoundException is left out, so the result can
        // be shorter than the scanned list.
        for (TrashItem trashItem : (List<TrashItem>) files) {
            try {
                AppInfo info = StateMonitor.getInstance(this).getAppInfo(trashItem.packageName);
                CacheItem item = new CacheItem(this);
                item.info = trashItem;
                item.label = info.getLabel();
                result.add(item);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return result;
    }

}
