/*
 * Holds one ad platform's details, as returned by the engine's native platform lookups.
 */
package com.daldato.optimizer.engine.addetect.nativeimpl;

import android.annotation.SuppressLint;

/**
 * 广告平台封装类
 * 不提供任何逻辑，只提供读取内容。所有逻辑由Engine的几个接口实现
 *
 */
@SuppressLint("UseSparseArrays")
public class AdPlatform {
    /** 广告平台id */
    public final int id;

    /** 广告平台名 */
    public final String engName;

    /** 广告平台名中文 */
    public final String name;

    /** 广告平台信息 */
    public final String adPlatformInfo;

    /** 广告SDK信息数组 */
    public final AdSDKInfo[] adSdkArray;

    /** 广告类型 */
    public final int adTypes;

    /** 广告行为数组 */
    public final int[] adActions;

    /** 是否高风险 */
    public final boolean isHightRisk;

    /**
     * adActions is copied element by element, so later changes to the caller's array do not show
     * here. A null adActions throws. adSdkArray is kept by reference.
     */
    public AdPlatform(int id, String engName, String name,
            String adPlatformInfo, AdSDKInfo[] adSdkArray, int adTypes,
            int[] adActions, int risk) {
        this.id = id;
        this.engName = engName;
        this.name = name;
        this.adPlatformInfo = adPlatformInfo;
        this.adSdkArray = adSdkArray;
        this.adTypes = adTypes;
        this.adActions = new int[adActions.length];
        for (int i = 0; i < adActions.length; i++) {
            this.adActions[i] = adActions[i];
        }

        // Only a risk value equal to ACTION_LEVEL_RISK (1) marks the platform high-risk; for
        // example, 0 or 2 both give false.
        this.isHightRisk = risk == BehaviorAction.ACTION_LEVEL_RISK;
    }
}
