/*
 * A LinearLayout holding a share toggle button and a share list that contains a Weixin timeline
 * button and a Sina Weibo button. onFinishInflate looks up the children. bind must then be called
 * with a NotifyItem before any click, because onClick and showButtons read shareInfo. bind
 * records, in two flags, which targets the item lists and which apps are available. The toggle
 * later opens the list only for targets that are still available, or falls back to a default share
 * when none are. Every step reports to ShareStats.
 */
package com.daldato.notify.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import dxoptimizer.NotifyIds;
import dxoptimizer.NotifyItem;
import dxoptimizer.ShareConstants;
import dxoptimizer.ShareHelper;
import dxoptimizer.ShareStats;

import java.util.List;

public class ShareButtonLayout extends LinearLayout implements View.OnClickListener {

    private NotifyItem shareInfo;

    private View btnShare;

    private View btnWeixinPyq;

    private View btnSinaWeibo;

    private View shareList;

    /**
     * Set only by bind; true only when the item lists the channel and the app was available at
     * bind time.
     */
    private boolean sinaEnabled = false;
    private boolean pyqEnabled = false;

    public ShareButtonLayout(Context context) {
        super(context);
    }

    public ShareButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public ShareButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The inflated layout is expected to contain btn_share, btn_weixin_pyq and btn_sina_weibo; if
     * one is missing, its setOnClickListener call throws NullPointerException.
     */
    @Override
    public void onFinishInflate() {
        btnShare = findViewById(NotifyIds.btn_share);
        btnShare.setOnClickListener(this);
        shareList = findViewById(NotifyIds.share_list);
        btnWeixinPyq = findViewById(NotifyIds.btn_weixin_pyq);
        btnWeixinPyq.setOnClickListener(this);
        btnSinaWeibo = findViewById(NotifyIds.btn_sina_weibo);
        btnSinaWeibo.setOnClickListener(this);
    }

    public void bind(NotifyItem info) {
        shareInfo = info;
        // A null or empty channel list hides the whole share list and leaves both flags false.
        List shareChannels = shareInfo.data.share.channels;
        // Both flags are reset first, so binding a reused view to another item does not keep the
        // previous item's channels.
        sinaEnabled = false;
        pyqEnabled = false;
        if ( shareChannels == null || shareChannels.isEmpty() ) {
            shareList.setVisibility(View.GONE);
        } else {
            if(btnWeixinPyq != null  && shareChannels.contains(ShareConstants.CHANNEL_PYQ)
                    && ShareHelper.isWeixinAvailable(getContext().getApplicationContext())) {
                btnWeixinPyq.setVisibility(View.VISIBLE);
                pyqEnabled = true;
            } else {
                btnWeixinPyq.setVisibility(View.GONE);
            }
            if(btnSinaWeibo != null  && shareChannels.contains(ShareConstants.CHANNEL_WEIBO)
                    && ShareHelper.isWeiboAvailable(getContext().getApplicationContext())) {
                btnSinaWeibo.setVisibility(View.VISIBLE);
                sinaEnabled = true;
            } else {
                btnSinaWeibo.setVisibility(View.GONE);
            }
        }
        // Reported on every bind, including the empty case, with Weibo first and Weixin second;
        // for example, Weibo listed and installed while Weixin is absent gives {true, false}.
        ShareStats.reportChannels(shareInfo.id, new boolean[]{sinaEnabled, pyqEnabled});
    }

    @Override
    public void onClick(View view) {
        // Flips the list, then reports the visibility after the change. When showButtons falls
        // back to the default share, the list stays gone, so false is reported.
        if (view.getId() == NotifyIds.btn_share) {
            if (shareList.getVisibility() == View.VISIBLE) {
                hideButtons();
            } else {
                showButtons();
            }
            ShareStats.reportShareToggle(shareInfo.id, shareList.getVisibility() == View.VISIBLE);
        } else if (view.getId() == NotifyIds.btn_sina_weibo) {
            // Each target click reports its short tag before passing the item's share content to
            // the helper.
            ShareStats.reportShareTarget(shareInfo.id, "xlwb");
            ShareHelper.shareToWeibo(getContext(), shareInfo.data.share.content);
        } else if (view.getId() == NotifyIds.btn_weixin_pyq) {
            ShareStats.reportShareTarget(shareInfo.id, "pyq");
            ShareHelper.shareToWeixin(getContext(), shareInfo.data.share.content, ShareConstants.WEIXIN_TIMELINE);
        }
    }

    /**
     * Availability is checked again here because an app may have been removed since bind; a target
     * is shown only if its flag and the current check both hold.
     */
    void showButtons() {
        if(sinaEnabled && ShareHelper.isWeiboAvailable(getContext())) {
            btnSinaWeibo.setVisibility(View.VISIBLE);
        } else {
            btnSinaWeibo.setVisibility(View.GONE);
        }
        if(pyqEnabled && ShareHelper.isWeixinAvailable(getContext())) {
            btnWeixinPyq.setVisibility(View.VISIBLE);
        } else {
            btnWeixinPyq.setVisibility(View.GONE);
        }

        // 如果两个平台都不可用，则直接分享
        if ( btnSinaWeibo.getVisibility() == View.GONE && btnWeixinPyq.getVisibility() == View.GONE ) {
            ShareHelper.shareDefault(getContext(), shareInfo.data.share.content);
        } else {
            // Reached only when at least one target button is visible.
            shareList.setVisibility(View.VISIBLE);
        }
    }

    void hideButtons() {
        shareList.setVisibility(View.GONE);
    }

}
