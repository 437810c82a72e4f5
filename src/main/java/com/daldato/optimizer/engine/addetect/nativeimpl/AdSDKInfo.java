/*
 * Names an ad SDK belonging to a platform, with the class names of its banner views and
 * notification targets.
 */
package com.daldato.optimizer.engine.addetect.nativeimpl;

/**
 *
 * 广告平台的附属SDK信息
 *
 */
public class AdSDKInfo {
    /** SDK名 */
    public final String sdkName;

    /** Banner广告View类名 */
    public final String[] bannerAdViewClassNameArray;

    /** 通知广告目标类名 */
    public final String[] notificationAdTargetClassNameArray;

    /**
     * Both arrays are stored as given, with no copy and no null check.
     */
    public AdSDKInfo(String sdkName, String[] bannerAdViewClassNameArray,
            String[] notificationAdTargetClassNameArray) {
        this.sdkName = sdkName;
        this.bannerAdViewClassNameArray = bannerAdViewClassNameArray;
        this.notificationAdTargetClassNameArray = notificationAdTargetClassNameArray;
    }
}
