/*
 * Abstract Cordova-based activity that owns a web view, remembers the URL it shows, and checks
 * page-requested actions against a URL permission table. onCreate sets up a default share
 * implementation and the permission manager. init then builds the web view and its view and chrome
 * clients, binds them to each other, and installs the supplied collaborators. Subclasses get page
 * events through the abstract hooks, and the navigation helpers work on the inherited webView
 * field. Permission rules arrive as JSON through updatePerm and are checked against the URL last
 * passed to updateUrl.
 */
package com.daldato.dxcordova;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import dxoptimizer.BaseCordovaActivity;
import dxoptimizer.CordovaChromeClient;
import dxoptimizer.CordovaWebView;
import dxoptimizer.CordovaWebViewClient;
import dxoptimizer.DXWebView;
import dxoptimizer.AppLog;
import dxoptimizer.DXCordovaShareImpl;
import dxoptimizer.DXChromeClient;
import dxoptimizer.DXWebViewClient;
import dxoptimizer.UrlPermissionManager;

import org.json.JSONArray;

import java.util.List;

public abstract class DXCordovaActivity extends BaseCordovaActivity {

    private IDXCordovaInfo dxCordovaInfo;

    private IDXCordovaShare dxCordovaShare;

    private IDXApiSignature dxApiSignature;

    private UrlPermissionManager urlPermissions;

    private IDXCordovaDownloadFactory dxCordovaDownloadFactory;

    private IDXCordovaUpdater dxCordovaUpdater;

    /**
     * Last non-null URL given to updateUrl. It stays null until the first such call, and while it
     * is null requestAction refuses every action.
     */
    private String currentUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化分享变量。
        dxCordovaShare = new DXCordovaShareImpl(this);

        // 初始化权限管理类的对象。
        urlPermissions = new UrlPermissionManager();
    }

    public void updateUrl(String url) {
        // A null URL is ignored, so the previous page's URL stays in force for permission checks.
        if (url != null) {
            currentUrl = url;
        }
    }

    public boolean requestAction(Action.Code code) {
        AppLog.d(logTag, "requestAction: " + getCurrentUrl() + " code:" + code);

        // With no page URL there is nothing to check the action against, so every action is
        // denied.
        if (getCurrentUrl() == null) {
            return false;
        }

        return urlPermissions.checkAction(getCurrentUrl(), code);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Page-event hooks that each concrete activity must supply.
     */
    public abstract void onProgressChanged(WebView view, int newProgress);

    public abstract void onReceivedTitle(String title);

    public abstract void onPageStarted(String url);

    public abstract void onPageFinished(String url);

    public abstract void onReceivedError(int errorCode);

    @Override
    protected CordovaWebView createWebView() {
        return new DXWebView(this);
    }

    @Override
    protected CordovaChromeClient createChromeClient(CordovaWebView webView) {
        return new DXChromeClient(this, webView);
    }

    @Override
    protected CordovaWebViewClient createWebViewClient(CordovaWebView webView) {
        return new DXWebViewClient(this, webView);
    }

    public IDXCordovaInfo getDxCordovaInfo() {
        return dxCordovaInfo;
    }

    public void setDxCordovaInfo(IDXCordovaInfo dxCordovaInfo) {
        // Null is ignored, so an init call with a missing info object keeps any earlier one. The
        // share, download factory and updater setters follow the same rule; setDxApiSignature does
        // not and accepts null.
        if (dxCordovaInfo != null) {
            this.dxCordovaInfo = dxCordovaInfo;
        }
    }

    public IDXCordovaShare getDxCordovaShare() {
        return dxCordovaShare;
    }

    public void setDxCordovaShare(IDXCordovaShare dxCordovaShare) {
        if (dxCordovaShare != null) {
            this.dxCordovaShare = dxCordovaShare;
        }
    }

    public IDXCordovaDownloadFactory getDxCordovaDownloadFactory() {
        return dxCordovaDownloadFactory;
    }

    public void setDxCordovaDownloadFactory(IDXCordovaDownloadFactory dxCordovaDownloadFactory) {
        if (dxCordovaDownloadFactory != null) {
            this.dxCordovaDownloadFactory = dxCordovaDownloadFactory;
        }
    }

    public IDXCordovaUpdater getDxCordovaUpdater() {
        return dxCordovaUpdater;
    }

    public void setDxCordovaUpdater(IDXCordovaUpdater dxCordovaUpdater) {
        if (dxCordovaUpdater != null) {
            this.dxCordovaUpdater = dxCordovaUpdater;
        }
    }

    public IDXApiSignature getDxApiSignature() {
        return dxApiSignature;
    }

    public void setDxApiSignature(IDXApiSignature dxApiSignature) {
        this.dxApiSignature = dxApiSignature;
    }

    public void updatePerm(JSONArray perms) {
        urlPermissions.update(perms);
    }

    public void setLogLevel(int level) {
        AppLog.setLogLevel(level);
    }

    public View getWebView() {
        return webView;
    }

    public void reload() {
        webView.reload();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    /**
     * Steps back in history when possible. With no history left, the back action closes the
     * activity instead.
     */
    public void goBack() {
        if (canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public void goForward() {
        if (canGoForward()) {
            webView.goForward();
        }
    }

    public void init(IDXCordovaInfo dxCordovaInfo, IDXCordovaShare dxCordovaShare, IDXCordovaDownloadFactory dxCordovaDownloadFactory,
                     IDXCordovaUpdater dxCordovaUpdater, IDXApiSignature dxApiSignature) {
        // 创建WebView及其客户端，并相互绑定。
        CordovaWebView cordovaWebView = createWebView();
        // The inherited field must hold the new view before the clients are wired, since both
        // setWebView calls below and the navigation helpers read this field rather than the local.
        webView = cordovaWebView;
        webViewClient = createWebViewClient(cordovaWebView);
        CordovaChromeClient chromeClient = createChromeClient(cordovaWebView);
        // Each client is attached to the view and the view is handed back to each client, so both
        // sides reference the same instance.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webViewClient.setWebView(webView);
        chromeClient.setWebView(webView);
        // Resets the inherited cancel flag for the freshly built view before the collaborators are
        // installed.
        cancelLoadUrl = false;
        setDxCordovaInfo(dxCordovaInfo);
        setDxCordovaShare(dxCordovaShare);
        setDxCordovaDownloadFactory(dxCordovaDownloadFactory);
        setDxCordovaUpdater(dxCordovaUpdater);
        setDxApiSignature(dxApiSignature);
    }

    /**
     * Only code 1 is handled, and it opens the system network settings. Any other code does
     * nothing.
     */
    public void goPage(int pageCode) {
        switch (pageCode) {
            case 1:

                PackageManager manager = getPackageManager();
                Intent networkSettingIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                List<ResolveInfo> infos = manager.queryIntentActivities(networkSettingIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // Falls back from wireless settings to Wi-Fi settings, and then to the general
                // settings screen, whenever no default-category activity resolves the previous
                // action. The last choice is started without a further check.
                if (infos.size() <= 0) {
                    networkSettingIntent.setAction(Settings.ACTION_WIFI_SETTINGS);
                    infos = manager.queryIntentActivities(networkSettingIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (infos.size() <= 0) {
                        networkSettingIntent.setAction(Settings.ACTION_SETTINGS);
                    }
                }
                startActivity(networkSettingIntent);
                break;

            default:
                break;
        }
    }
}
