/*
 * Scans external storage for four kinds of system trash (thumbnails, empty folders, log files and
 * temp files), groups the files found by type, and cleans the groups the user selects. A
 * TrashCleaner created with this activity's handler runs the scan and the clean. Its messages
 * reach handleMessage: scan start, each file found, progress, scan finished, clean start, each
 * type cleared, and clean finished. groups holds one TrashGroup per type seen and selectedGroups
 * the subset to clean, while updateTotals recomputes the shown sizes from groups not yet cleared.
 * With no storage card, no scan starts and the page offers only back.
 */
package com.daldato.optimizer.module.space;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXPageBottomButton;

import dxoptimizer.BaseActivity;
import dxoptimizer.TrashItem;
import dxoptimizer.AppTrashType;
import dxoptimizer.FileListDialogListener;
import dxoptimizer.SysTrashHandler;
import dxoptimizer.TrashGroupAdapter;
import dxoptimizer.TrashGroup;
import dxoptimizer.TrashGroupListener;
import dxoptimizer.TrashCleaner;
import dxoptimizer.CustomDialog;
import dxoptimizer.ProgressDialog;
import dxoptimizer.StatsReporter;
import dxoptimizer.NetworkUtils;
import dxoptimizer.SizeFormatter;
import dxoptimizer.TitleBarHelper;
import dxoptimizer.BackPressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SysTrashActivity extends BaseActivity implements View.OnClickListener, TrashGroupListener, BackPressListener {
    /**
     * Code 100 starts a scan; handleMessage uses literal codes for the other messages.
     */
    private final int              msgScanStart    = 100;

    private TrashCleaner                cleaner;
    private ProgressDialog              progressDialog  = null;
    private DXEmptyView                 emptyView       = null;
    private TextView                    statusText      = null;
    private DXPageBottomButton          bottomButton    = null;
    private ProgressBar                 progressBar     = null;
    private ListView                    listView        = null;
    private TrashGroupAdapter                groupAdapter    = null;
    private long                        selectedSize    = 0;
    private long                        totalSize       = 0;
    private int                         fileCount       = 0;
    private StatsReporter               tracker;
    /**
     * Fixed in onCreate. When false, cleaner, groupAdapter, listView and progressBar all stay
     * null.
     */
    private boolean                     isSdcardEnable  = false;
    /**
     * finished is set when a scan completes. stopByUser is set by the stop button or by leaving
     * early, and scanStopped only by leaving early. onScanFinished is skipped only when both are
     * set, so a scan stopped with the button still shows its partial results.
     */
    private boolean                     finished        = false;
    private boolean                     stopByUser      = false;
    private boolean                     scanStopped     = false;

    /**
     * groups keeps types in the order their first file arrived. selectedGroups holds those to
     * clean and loses members when a type is cleared.
     */
    private ArrayList                   groups          = new ArrayList();
    private ArrayList                   selectedGroups  = new ArrayList();

    private AppTrashType   trashTypes[]    = new AppTrashType[] { AppTrashType.THUMBNAIL,
            AppTrashType.EMPTY_FOLDER, AppTrashType.LOG_FILE, AppTrashType.TEMP_FILE };

    private Handler                     handler         = new SysTrashHandler(this);

    public static void processMessage(SysTrashActivity activity, Message msg) {
        activity.handleMessage(msg);
    }

    private void handleMessage(Message msg) {
        switch (msg.what) {
        case msgScanStart:
            showProgress();
            break;
        case 101: // scan finished
            onScanFinished();
            break;
        case 102: // trash file found
            // A file-found message without a TrashItem is dropped.
            if (msg.obj == null || !(msg.obj instanceof TrashItem)) {
                break;
            }
            addFileItem((TrashItem) msg.obj);
            break;
        case 103: // scan progress
            // arg1 carries the percent and obj the name shown in the status text.
            updateScanProgress(msg.arg1, msg.obj.toString());
            break;
        case 110: // clean started
            showCleaningDialog();
            break;
        case 111: // clean finished
            onCleanFinished();
            break;
        case 114: // one trash type cleared
            markTypeCleared((AppTrashType) msg.obj);
            break;
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // The adapter is told the scan is running; onScanFinished sets it back to done.
        groupAdapter.setScanDone(false);
    }

    private void addFileItem(TrashItem file) {
        TrashGroup group = findOrCreateGroup(file.type);
        addFileToGroup(group, file);
    }

    public void addFileToGroup(TrashGroup group, TrashItem file) {
        // fileCount counts files, not groups. Each file adds 1, and markTypeCleared subtracts a
        // group's file count. For example, two log files and three temp files give 5.
        fileCount++;
        group.size += file.size;
        group.files.add(file);
        groupAdapter.notifyDataSetChanged();
    }

    private void updateScanProgress(int percent, String name) {
        // The bar never moves back: at 40, a report of 35 leaves it at 40 while the name still
        // updates.
        if (progressBar.getProgress() < percent) {
            progressBar.setProgress(percent);
        }
        statusText.setText(getString(R.string.space_files_scan_going, name));
    }

    private void onScanFinished() {
        if (stopByUser && scanStopped) {
            return;
        }

        // Style 0 replaces the stop-button style set in initViews.
        bottomButton.setButtonStyle(0);
        progressBar.setVisibility(View.GONE);
        updateTotals();
        // With no files, the bottom button becomes "back". onClick then reaches its finish()
        // branch because fileCount is not above zero.
        if (fileCount > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTips(getString(R.string.space_sys_no_remain_trashes));
            bottomButton.setText(R.string.common_back);
            statusText.setVisibility(View.GONE);
        }
        groupAdapter.setScanDone(true);
        groupAdapter.notifyDataSetChanged();
        finished = true;
    }

    private void showCleaningDialog() {
        // Not cancelable, so it stays until onCleanFinished dismisses it.
        progressDialog = new ProgressDialog(this, true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * A group already marked cleared is skipped, so a repeated message for the same type subtracts
     * nothing twice. Clearing a group of 3 files and size 1200 from fileCount 5 and totalSize 2000
     * leaves 2 and 800. The group leaves selectedGroups, so the button count drops, but its
     * checked flag stays; updateTotals skips it anyway as cleared.
     */
    private void markTypeCleared(AppTrashType type) {
        for (Iterator i = groups.iterator(); i.hasNext();) {
            TrashGroup group = (TrashGroup) i.next();

            if (group.type == type && !group.cleared) {
                group.cleared = true;
                totalSize -= group.size;
                fileCount -= group.files.size();
                if (selectedGroups.contains(group)) {
                    selectedGroups.remove(group);
                }
            }
        }
        groupAdapter.notifyDataSetChanged();
    }

    private void onCleanFinished() {
        // selectedSize still holds the value from before the clean, so the toast reports what was
        // selected, or the one group cleaned alone. updateTotals then recomputes it without the
        // cleared groups.
        Toast.makeText(SysTrashActivity.this,
                getString(R.string.space_apk_clear_finished_toast, SizeFormatter.format(selectedSize)),
                Toast.LENGTH_SHORT).show();
        updateTotals();
        // When no files remain, the button reads finish, and since fileCount is not above zero its
        // next click closes the page.
        if (fileCount <= 0) {
            bottomButton.setText(R.string.common_finish);
            statusText.setText(getString(R.string.space_sys_remian_trashes_cleared));
        } else {
            statusText.setText(Html.fromHtml(getString(R.string.space_sys_trash_info,
                    SizeFormatter.format(totalSize), SizeFormatter.format(selectedSize))));
            updateCleanButton();
        }
        // The dialog is dismissed only if still shown, then dropped so a later clean creates a
        // fresh one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A linear search by type keeps at most one group per type.
     */
    private TrashGroup findOrCreateGroup(AppTrashType type) {
        for (Iterator i = groups.iterator(); i.hasNext();) {
            TrashGroup group = (TrashGroup) i.next();
            if (group.type == type) {
                return group;
            }
        }

        TrashGroup group = null;

        // Thumbnail and temp-file groups are created with false and kept out of selectedGroups, so
        // they start unselected. Log-file and empty-folder groups start selected.
        if (type == AppTrashType.THUMBNAIL || type == AppTrashType.TEMP_FILE) {
            group = new TrashGroup(false);
        } else {
            group = new TrashGroup(true);
            selectedGroups.add(group);
        }

        group.type = type;
        groups.add(group);
        return group;
    }

    private void updateCleanButton() {
        // With 2 selected groups the button shows the numbered label with 2; with none, it shows
        // the plain label.
        if (selectedGroups.size() <= 0) {
            bottomButton.setText(getString(R.string.common_onekey_clean));
        } else {
            bottomButton.setText(getString(R.string.common_onekey_clean_with_num, selectedGroups.size()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Storage is checked once. Without it, no cleaner is made and no scan starts.
        isSdcardEnable = NetworkUtils.isSdcardAvailable();
        tracker = StatsReporter.getInstance(this);
        tracker.report("tc_ctg", "ts", Integer.valueOf(1));
        initViews();
        if (isSdcardEnable) {
            // The cleaner is given the handler, which routes its messages to handleMessage.
            cleaner = new TrashCleaner(this, trashTypes, handler);
            cleaner.startScan();
        }
    }

    private void initViews() {
        setContentView(R.layout.space_sys_trash);

        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.space_system_trash_title, this);

        bottomButton = (DXPageBottomButton) findViewById(R.id.cleared_button);
        bottomButton.setOnClickListener(this);
        emptyView = (DXEmptyView) findViewById(R.id.view_no_trash);
        statusText = (TextView) findViewById(R.id.scan_status);
        // Sets the plain clean label, which both branches below then replace.
        updateCleanButton();
        if (!isSdcardEnable) {
            // The list is hidden. With isSdcardEnable false, onClick falls through to finish,
            // matching the back label.
            findViewById(R.id.app_trashes_list).setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTips(getString(R.string.space_common_msg_no_sdcard));
            bottomButton.setText(getString(R.string.common_back));
            statusText.setVisibility(View.GONE);
        } else {
            // During the scan, the bottom button stops it; onScanFinished resets the style.
            bottomButton.setText(R.string.space_files_scan_stop);
            bottomButton.setButtonStyle(1);

            listView = (ListView) findViewById(R.id.app_trashes_list);
            groupAdapter = new TrashGroupAdapter(SysTrashActivity.this, this, groups);
            listView.setAdapter(groupAdapter);
            progressBar = (ProgressBar) findViewById(R.id.space_app_trash_progressbar);
            progressBar.setMax(100);
        }
    }

    @Override
    public void onTitleBack() {
        finish();
    }

    @Override
    public void finish() {
        // Leaving before the scan finishes sets both flags, so a late scan-finished message is
        // ignored and no result is returned.
        if (!finished) {
            stopByUser = true;
            scanStopped = true;
        }
        // A running task is cancelled before the page closes.
        if (cleaner != null && cleaner.getTask() != null && cleaner.getTask()
                .isRunning()) {
            cleaner.getTask().cancel();
        }
        // A result is returned only after a completed scan the user didn't stop, and only when
        // extra.from is 11.
        if (finished && !stopByUser) {
            returnResult();
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // The bottom button stops a running task, cleans the selected groups when files remain, or
        // otherwise closes the page.
        if (v.getId() == R.id.cleared_button) {
            if (cleaner != null && cleaner.getTask() != null && cleaner.getTask()
                    .isRunning()) {
                cleaner.getTask().cancel();
                // stopByUser alone doesn't skip onScanFinished, but it does block the result in
                // finish.
                stopByUser = true;
            } else if (isSdcardEnable && fileCount > 0) {
                if (selectedGroups.size() == 0) {
                    // With files present but nothing selected, a toast asks for a selection and
                    // nothing is cleaned.
                    Toast.makeText(SysTrashActivity.this, getString(R.string.space_files_slect_tip),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (groups.size() >= 0) {
                        // Each selected group's type maps to its file list; types not in the map
                        // aren't passed to the cleaner.
                        HashMap selectedTypes = new HashMap();
                        for (Iterator i = selectedGroups.iterator(); i.hasNext();) {
                            TrashGroup group = (TrashGroup) i.next();
                            selectedTypes.put(group.type, group.files);
                        }
                        cleaner.clean(selectedTypes);
                        if (selectedGroups.size() > 0) {
                            tracker.report("tc_ctg", "tcc",
                                    Integer.valueOf(1));
                        } else {
                            tracker.report("tc_ctg", "tcd",
                                    Integer.valueOf(1));
                        }
                    }
                }
            } else {
                finish();
            }
        } else if (cleaner == null || cleaner.getTask() == null || !cleaner.getTask()
                .isRunning()) {
            // Checkbox taps are ignored while a task is running, which keeps the selection fixed
            // during a scan or clean.
            if (v.getId() == R.id.item_check) {
                if (v.getTag() instanceof TrashGroup) {
                    TrashGroup group = (TrashGroup) v.getTag();
                    // The checkbox is set from the toggled flag rather than toggled on its own, so
                    // the view and the group stay in step.
                    group.checked = !group.checked;
                    ((CheckBox) v.findViewById(R.id.item_checkbox)).setChecked(group.checked);
                    int idx;
                    // indexOf toggles membership: a group not in the list is added, and one
                    // already there is removed by its index.
                    if ((idx = selectedGroups.indexOf(group)) == -1) {
                        selectedGroups.add(group);
                    } else {
                        selectedGroups.remove(idx);
                    }
                    updateTotals();
                }
            }
        }
    }

    private void returnResult() {
        int from = getIntent().getIntExtra("extra.from", 0);
        // Only a launch whose extra.from is 11 gets RESULT_OK with the remaining totalSize.
        if (from == 11) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("extra_storage_low_request", totalSize));
        }
    }

    /**
     * Sums only groups not cleared, and also adds checked ones to selectedSize. With log 300
     * checked, temp 500 unchecked and a cleared thumbnail group of 200, selectedSize is 300 and
     * totalSize 800. It then refreshes the button label and the status text.
     */
    private void updateTotals() {
        selectedSize = 0;
        totalSize = 0;
        for (Iterator i = groups.iterator(); i.hasNext();) {
            TrashGroup group = (TrashGroup) i.next();
            if (!group.cleared) {
                if (group.checked) {
                    selectedSize += group.size;
                }
                totalSize += group.size;
            }
        }

        updateCleanButton();
        statusText.setText(getString(R.string.space_sys_trash_info, SizeFormatter.format(totalSize),
                SizeFormatter.format(selectedSize)));
    }

    @Override
    public void onCleanGroup(TrashGroup group) {
        // A null or empty group starts no clean.
        if (group == null || group.files == null || group.files.size() == 0) {
            return;
        }

        HashMap selectedTypes = new HashMap();
        // Only this group's type goes to the cleaner, whatever else is selected.
        selectedTypes.put(group.type, group.files);
        // The finished toast reports this group's size; updateTotals recomputes selectedSize then.
        selectedSize = group.size;
        cleaner.clean(selectedTypes);
    }

    @Override
    public void onShowGroupFiles(TrashGroup group) {
        int idx = groups.indexOf(group);
        if (idx == -1) {
            return;
        }
        // The row is fetched with getChildAt at the group's index in groups, less the first visible
        // row's, since the list holds child views only for the rows on screen.
        View v = listView.getChildAt(idx - listView.getFirstVisiblePosition());
        // The dialog title is the row's name text cut at the first parenthesis, so "Log files (3)"
        // gives "Log files ". A name without one gives an empty title.
        TextView viewNameText = (TextView) v.findViewById(R.id.space_trash_name);
        String viewNameString = viewNameText.getText().toString();
        if (viewNameString != null && viewNameString.contains("(")) {
            viewNameString = viewNameString.substring(0, viewNameString.indexOf("("));
        } else {
            viewNameString = "";
        }
        showFileListDialog(viewNameString, group.files);
    }

    private void showFileListDialog(String groupName, List fileList) {
        // A null or empty list shows no dialog.
        if (fileList == null || fileList.size() == 0) {
            return;
        }
        int length = fileList.size();
        String[] files = new String[length];
        // Each file is listed by its path only, in group order.
        for (int i = 0; i < length; i++) {
            files[i] = ((TrashItem) fileList.get(i)).path;
        }

        final CustomDialog dialog = new CustomDialog(SysTrashActivity.this);
        dialog.setTitleText(groupName);
        dialog.setListAdapter(new ArrayAdapter<String>(this, R.layout.common_dialog_list_item_text, R.id.text,
                files));
        dialog.setOkButton(R.string.common_ok, new FileListDialogListener(this, dialog));
        // Taps outside don't close the dialog; the OK button's listener is given the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
