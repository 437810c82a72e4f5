package com.daldato.optimizer.module.appmanager.appssearch;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.ui.DXLoadingInside;

import dxoptimizer.AppInfo;
import dxoptimizer.AppItem;
import dxoptimizer.AppItemListener;
import dxoptimizer.AppManager;
import dxoptimizer.ApkInstaller;
import dxoptimizer.BaseActivity;
import dxoptimizer.DownloadDao;
import dxoptimizer.DownloadDbManager;
import dxoptimizer.FileDownloader;
import dxoptimizer.FooterClickListener;
import dxoptimizer.HotwordClickListener;
import dxoptimizer.HotwordsAdapter;
import dxoptimizer.IconLoader;
import dxoptimizer.InstallReceiver;
import dxoptimizer.NetworkUtils;
import dxoptimizer.NoNetworkListener;
import dxoptimizer.OnResumeTask;
import dxoptimizer.PersistedDownloadRecord;
import dxoptimizer.ResultAdapter;
import dxoptimizer.ResultItemClickListener;
import dxoptimizer.ResultScrollListener;
import dxoptimizer.SearchActionListener;
import dxoptimizer.SearchHandler;
import dxoptimizer.SearchHelper;
import dxoptimizer.SearchTextWatcher;
import dxoptimizer.SearchThread;
import dxoptimizer.SizeFormatter;
import dxoptimizer.StateChangeTask;
import dxoptimizer.State;
import dxoptimizer.StateEvent;
import dxoptimizer.StateListener;
import dxoptimizer.StateMonitor;
import dxoptimizer.StatsReporter;
import dxoptimizer.SuggestionAdapter;
import dxoptimizer.SuggestionClickListener;
import dxoptimizer.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen for apps. It shows hotwords, suggestions and paged results, and keeps each
 * result's download or install state in step with the download records, the state monitor and the
 * install broadcasts.
 */
public class AppsSearchActivity extends BaseActivity implements View.OnClickListener, StateListener, AppItemListener {
    private ImageView backButton;
    private ImageView clearButton;
    private AutoCompleteTextView searchEdit;
    private ImageButton searchButton;

    private ListView resultList;
    private View noResultView;
    private View noNetworkView;
    private View hotwordsLayout;
    private DXLoadingInside loadingView;
    private View footerView;
    private TextView footerLoadingText;
    private View footerLoadingView;

    private SuggestionAdapter suggestionAdapter;
    private ArrayList<String> suggestions;

    private GridView hotwordsGridView;
    private HotwordsAdapter hotwordsAdapter;
    private ResultAdapter resultAdapter;

    private AppManager appManager;
    private DownloadDao appsCache;
    private IconLoader listHelper;
    private List<AppItem> resultItems;
    private LayoutInflater inflater;

    private static String hintFirst;
    private static String hintSecond;

    private String keyword;
    private int searchPage;
    private boolean hasMoreResults = true;
    private boolean loading;
    private boolean searchStarted = false;
    private boolean footerAdded = false;

    private boolean suggestionsCleared = false;
    private int requestIndex = 0;

    private static int suggestionItemHeight = 0;
    private Handler handler = new SearchHandler(this);

    private BroadcastReceiver installReceiver = new InstallReceiver(this);

    /**
     * Synchronized with addResults. It swaps hotwords, loading and no-network for either the
     * result list or the no-result view. The footer stays only while hasMoreResults holds.
     * Suggestions are cleared first unless suggestionsCleared is set, then refilled for newText.
     */
    private synchronized void updateViews(String newText) {
        if (!suggestionsCleared) {
            clearSuggestions();
        }
        updateSuggestions(SearchHelper.getSuggestions(this, newText));

        hotwordsGridView.setVisibility(View.GONE);
        hotwordsLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);

        if (resultItems.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }

        if (hasMoreResults) {
            showFooter();
        } else {
            hideFooter();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.appmanager_appsserach);

        appManager = AppManager.getInstance();
        inflater = LayoutInflater.from(this);

        initViews();
        initListeners();
        initData();

        // Paired with removeListener in onDestroy.
        StateMonitor.getInstance(this).addListener(this);

        // Background install success and failure broadcasts. onDestroy unregisters this receiver
        // unconditionally, so it must be registered on every create.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.daldato.optimizer.channel.action.APK_INSTALL_BG_S");
        intentFilter.addAction("com.daldato.optimizer.channel.action.APK_INSTALL_BG_F");
        registerReceiver(installReceiver, intentFilter);
    }

    private void initViews() {

        hotwordsGridView = (GridView) findViewById(R.id.hotwordsGridView);
        backButton = (ImageView) findViewById(R.id.appssearch_back);

        searchEdit = (AutoCompleteTextView) findViewById(R.id.appssearch_edit);
        clearButton = (ImageView) findViewById(R.id.appssearch_clear);
        searchButton = (ImageButton) findViewById(R.id.appssearch_btn);

        resultList = (ListView) findViewById(R.id.searchresult_list);
        noNetworkView = findViewById(R.id.searchresult_nonetwork);
        loadingView = (DXLoadingInside) findViewById(R.id.searchresult_loading);
        noResultView = findViewById(R.id.searchresult_noresult);

        hotwordsLayout = findViewById(R.id.hotwordslayout);

        LayoutInflater localLayoutInflater = inflater;

        // Inflated once with no parent and reused; showFooter and hideFooter attach and detach
        // this same view.
        footerView = localLayoutInflater.inflate(R.layout.common_list_vew_rooter, null);
        footerLoadingText = (TextView) footerView.findViewById(R.id.tv_loading);
        footerLoadingView = footerView.findViewById(R.id.rooter_loading);
        footerView.findViewById(R.id.top_divider).setVisibility(View.GONE);

        // The footer goes on before initData calls setAdapter, which older Android releases
        // require for footer views.
        showFooter();

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        initSearchBox();
    }

    /**
     * footerAdded mirrors whether footerView is attached, so repeated calls never add it twice or
     * remove it when absent.
     */
    private void showFooter() {
        if (!footerAdded) {
            resultList.addFooterView(footerView);
            footerAdded = true;
        }
    }

    private void hideFooter() {
        if (footerAdded) {
            resultList.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    private void initListeners() {
        noNetworkView.setOnClickListener(new NoNetworkListener(this));
        resultList.setOnScrollListener(new ResultScrollListener(this));
        resultList.setOnItemClickListener(new ResultItemClickListener(this));
        footerView.setOnClickListener(new FooterClickListener(this));
        hotwordsGridView.setOnItemClickListener(new HotwordClickListener(this));
    }

    private void initSearchBox() {
        suggestions = new ArrayList<String>();
        searchEdit.setThreshold(0);
        suggestionAdapter = new SuggestionAdapter(this, suggestions);
        searchEdit.setAdapter(suggestionAdapter);

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnItemClickListener(new SuggestionClickListener(this));
        searchEdit.setOnEditorActionListener(new SearchActionListener(this));
    }

    /**
     * Fills the list in place because suggestionAdapter holds this same list object; a new list
     * would not reach the adapter.
     */
    private void updateSuggestions(ArrayList<String> newSuggestions) {
        suggestions.clear();
        suggestions.addAll(newSuggestions);
        suggestionAdapter.notifyDataSetChanged();
        // Height follows the new count, so an empty list gives a zero-height dropdown.
        int height = calculateDropdownHeight(newSuggestions.size());
        searchEdit.setDropDownHeight(height);
    }

    private void initData() {
        keyword = "";

        Resources localResources = getResources();

        suggestionItemHeight = localResources.getDimensionPixelSize(R.dimen.appmanager_appssearch_suggestion_item_height);
        hintFirst = getResources().getString(R.string.appmanager_appssearch_hint_first);
        hintSecond = getResources().getString(R.string.appmanager_appssearch_hint_second);
        resultItems = new ArrayList<AppItem>();
        listHelper = new IconLoader(this);
        appsCache = DownloadDbManager.getDao(this);
        hotwordsAdapter = new HotwordsAdapter(this);
        hotwordsGridView.setAdapter(hotwordsAdapter);
        resultAdapter = new ResultAdapter(this, listHelper, appsCache, "appssearch");
        resultList.setAdapter(resultAdapter);

        // Queued rather than handled inline, so SearchHandler processes message 0 only after
        // onCreate returns.
        handler.obtainMessage(0).sendToTarget();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs through TaskExecutor on every resume, not only the first.
        TaskExecutor.getInstance().execute(new OnResumeTask(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Empties and detaches the list before the downloads are released, so no stale row is
        // drawn or clicked afterwards.
        resultItems.clear();
        resultAdapter.notifyDataSetChanged();
        resultList.setAdapter(null);
        resultList.setOnItemClickListener(null);

        StateMonitor.getInstance(this).removeListener(this);

        unregisterReceiver(installReceiver);

        // Uses the same "appssearch" tag as the adapter, the items and the listener registrations.
        FileDownloader.release(appsCache, "appssearch", resultAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == clearButton) {
            searchEdit.setText("");
            clearSuggestions();
        } else if (view == searchButton) {
            performSearch();
        }
    }

    /**
     * Blank input does nothing: no reset, no search, no stats report. Otherwise paging restarts,
     * old results are cleared and a type-1 search starts for the typed text.
     */
    private void performSearch() {
        String newKeyword = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(newKeyword)) {
            suggestionsCleared = false;
            setKeyword(newKeyword);
            resetResults(true);
            startSearch(1, newKeyword, false);

            StatsReporter.getInstance(this).report(this, "as_kw", newKeyword, 1);
        }
    }

    /**
     * Every new keyword restarts paging at page 1.
     */
    private void setKeyword(String newKeyword) {
        keyword = newKeyword;
        searchPage = 1;
    }

    private void resetResults(boolean hasKeywords) {
        clearSuggestions();
        resultItems.clear();
        resultAdapter.notifyDataSetChanged();
        hideKeyboard();
    }

    private void postMessage(int what, int arg1, String obj) {
        Message localMessage = handler.obtainMessage();
        localMessage.what = what;
        localMessage.arg1 = arg1;
        localMessage.obj = obj;
        handler.sendMessage(localMessage);
    }

    private void updateResultAdapter() {
        resultAdapter.setItems(resultItems);
    }

    @Override
    public void onItemUpdated(AppItem appItem) {
        // Sent through the handler so the refresh runs on the handler's thread instead of the
        // caller's.
        handler.obtainMessage(3, appItem).sendToTarget();
    }

    @Override
    public void onDownloadStateChanged(AppItem item, boolean isProgressChanged, int stateBefore, int stateAfter) {
        // Only a move out of state 3 into another state raises the error text (message 12);
        // staying in 3 or entering it does not.
        if (stateBefore == 3 && stateAfter != 3) {
            String str = getString(R.string.toolbox_download_error_toast, item.getAppInfo().name);
            handler.obtainMessage(12, str).sendToTarget();
        }
    }

    /**
     * Items the adapter does not hold cause no redraw.
     */
    private void refreshItem(AppItem appItem) {
        if (resultAdapter.containsItem(appItem)) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Synchronized with updateViews. Example: 20 apps sets hasMoreResults; 19 or 0 clears it, and
     * the next updateViews hides the footer.
     */
    private synchronized void addResults(List<AppInfo> apps) {
        // A full page of 20 means more results may follow
        if (apps.size() == 20) {
            hasMoreResults = true;
        } else {
            hasMoreResults = false;
        }

        List<PersistedDownloadRecord> cachedApps = getCachedApps();
        for (AppInfo app : apps) {
            addResultItem(app, cachedApps);
        }

        updateResultAdapter();
    }

    private void addResultItem(AppInfo app, List<PersistedDownloadRecord> cachedApps) {
        AppItem item = new AppItem(app, "appssearch", this);
        resultItems.add(item);
        bindCachedInfo(item, getCachedApps());
    }

    /**
     * Rebinds every result from the given records, then message 13 asks the handler to redraw.
     */
    private void refreshAll(List<PersistedDownloadRecord> cachedApps) {
        for (AppItem item : resultItems) {
            bindCachedInfo(item, cachedApps);
        }

        handler.sendEmptyMessage(13);
    }

    // Copies the stored download state onto the item; without a record, marks installed packages
    private void bindCachedInfo(AppItem item, List<PersistedDownloadRecord> cachedApps) {
        boolean found = false;
        for (PersistedDownloadRecord app : cachedApps) {
            // The first record with a matching package wins; later duplicates are ignored.
            if (app.packageName.equals(item.getPackageName())) {
                item.setState(app.state);
                // Only items that are downloading get registered for progress updates.
                if (item.isDownloading()) {
                    appsCache.addListener("appssearch", item.getPackageName(), item);
                }
                item.setProgress(FileDownloader.calculateProgress(app.downloadedSize, app.totalSize));
                item.setFilePath(app.filePath);
                found = true;
                break;
            }
        }

        // A stored record takes priority; the installed check runs only when no record matches.
        if (!found) {
            if (ApkInstaller.isInstalled(this, item.getPackageName())) {
                item.setState(6);
            }
        }
    }

    private List<PersistedDownloadRecord> getCachedApps() {
        return appsCache.getRecords("appssearch");
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    private void clearSuggestions() {
        updateSuggestions(new ArrayList<String>());
    }

    /**
     * A blank keyword does nothing and sends no message, so the screen stays as it is.
     */
    private void startSearch(int type, String keyword, boolean search) {
        boolean hasKeywords = !SizeFormatter.isBlank(keyword);
        if (hasKeywords) {
            boolean hasNetwork = NetworkUtils.isConnected(this);
            // Without a network only types 3 and 1 (when not flagged) report the no-network state
            if (hasNetwork || (type != 3 &&
                    (type != 1 || search))) {
                new SearchThread(this, type, keyword, search).start();
            } else {
                handler.sendEmptyMessage(6);
            }
        }
    }

    /**
     * Caps the dropdown at 5 rows. With 48px items, 8 suggestions give 240px and 3 give 144px.
     */
    private int calculateDropdownHeight(int itemCount) {
        int max = 5;
        if (itemCount > max) {
            return suggestionItemHeight * max;
        } else {
            return suggestionItemHeight * itemCount;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 100 answered with result 1000 refreshes. Every row with that package
        // refreshes, duplicates included.
        if (requestCode == 100 && resultCode == 1000) {
            String pkg = data.getStringExtra("extra.pkg");
            for (AppItem resultItem : resultItems) {
                if (resultItem != null && resultItem.getPackageName().equals(pkg)) {
                    resultItem.refreshState();
                }
            }
        }
    }

    @Override
    public void onStateChanged(State state) {
        // Anything other than a StateEvent is ignored.
        if (state == null || !(state instanceof StateEvent))
            return;

        StateEvent stateEvent = (StateEvent) state;
        String pkg = stateEvent.packageName;
        // Type 2 marks the package installed, types 3 and 4 mark it not installed, and other types
        // are ignored.
        switch (stateEvent.type) {
            case 2:
                runStateChange(pkg, true);
                break;
            case 3:
            case 4:
                runStateChange(pkg, false);
                break;
            default:
                break;
        }
    }

    private void runStateChange(String pkg, boolean installed) {
        // Goes through runOnUiThread so the row update runs on the UI thread, whichever thread
        // delivered the event.
        runOnUiThread(new StateChangeTask(this, pkg, installed));
    }

    /**
     * Static accessors give the helper classes access to this activity's private state.
     */
    public static Handler getHandlerOf(AppsSearchActivity activity) {
        return activity.handler;
    }

    public static String getKeywordOf(AppsSearchActivity activity) {
        return activity.keyword;
    }

    public static int getSearchPageOf(AppsSearchActivity activity) {
        return activity.searchPage;
    }

    public static int setSearchPage(AppsSearchActivity activity, int searchPage) {
        activity.searchPage = searchPage;
        return searchPage;
    }

    public static boolean hasMoreResultsOf(AppsSearchActivity activity) {
        return activity.hasMoreResults;
    }

    public static boolean isLoadingOf(AppsSearchActivity activity) {
        return activity.loading;
    }

    public static boolean setLoading(AppsSearchActivity activity, boolean loading) {
        activity.loading = loading;
        return loading;
    }

    public static List<AppItem> getResultItemsOf(AppsSearchActivity activity) {
        return activity.resultItems;
    }

    public static ResultAdapter getResultAdapterOf(AppsSearchActivity activity) {
        return activity.resultAdapter;
    }

    public static HotwordsAdapter getHotwordsAdapterOf(AppsSearchActivity activity) {
        return activity.hotwordsAdapter;
    }

    public static List<PersistedDownloadRecord> getCachedAppsOf(AppsSearchActivity activity) {
        return activity.getCachedApps();
    }

    public static void startSearchOf(AppsSearchActivity activity, int type, String keyword, boolean search) {
        activity.startSearch(type, keyword, search);
    }

    public static void addResultsOf(AppsSearchActivity activity, List<AppInfo> apps) {
        activity.addResults(apps);
    }

    public static void updateViewsOf(AppsSearchActivity activity, String newText) {
        activity.updateViews(newText);
    }

    public static void updateSuggestionsOf(AppsSearchActivity activity, ArrayList<String> newSuggestions) {
        activity.updateSuggestions(newSuggestions);
    }

    public static void refreshItemOf(AppsSearchActivity activity, AppItem appItem) {
        activity.refreshItem(appItem);
    }

    public static void refreshAllOf(AppsSearchActivity activity, List<PersistedDownloadRecord> cachedApps) {
        activity.refreshAll(cachedApps);
    }
}
