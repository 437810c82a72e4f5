/*
 * One scan hit: an ad platform id plus the behavior ids found for it, returned in arrays by
 * scanAPK.
 */
package com.daldato.optimizer.engine.addetect.nativeimpl;

/**
 *
 * 广告检测结果类。只用于封装引擎扫描结果
 *
 */
public class AdScanResult {

    /** 广告平台ID */
    public int mAdPlatformId;

    /** 行为数组 */
    public int[] mBehaviorList;

    public AdScanResult(int adPlatformId, int[] behaviorArray) {
        this.mAdPlatformId = adPlatformId;
        this.mBehaviorList = behaviorArray;
    }
}
