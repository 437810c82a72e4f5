/*
 * Describes one detected behavior with an id, a risk level and descriptions in three languages. A
 * single static language index, set from the locale, picks which description every instance
 * returns. Instances compare and sort by id only.
 */
package com.daldato.optimizer.engine.addetect.nativeimpl;

import java.util.Locale;

/**
 *
 * 行为信息。纯封装类
 *
 */
public class BehaviorAction implements Comparable<BehaviorAction> {

    /**
     * Values for mActionLevel; isRisk and AdPlatform both test against ACTION_LEVEL_RISK.
     */
    public static final int ACTION_LEVEL_COMMON = 0;
    public static final int ACTION_LEVEL_RISK = 1;

    /** 行为Id  */
    public final int mValueId;

    /** 行为是否危险 */
    public final int mActionLevel;

    /** 行为中文描述 */
    public final String mDescription_chn;

    /** 行为英文描述 */
    public final String mDescription_eng;

    /** 行为繁体中文描述 */
    public final String mDescription_tchn;

    /** 描述序号 */
    private static int languageIndex = 0;

    public BehaviorAction(int valueId, int actionLevel, String description_chn,
            String description_eng, String description_tchn) {
        mValueId = valueId;
        mActionLevel = actionLevel;
        mDescription_chn = description_chn;
        mDescription_eng = description_eng;
        mDescription_tchn = description_tchn;
    }

    public int getId() {
        return mValueId;
    }

    public boolean isRisk() {
        return mActionLevel == ACTION_LEVEL_RISK;
    }

    /**
     * Index 0 gives simplified Chinese, 1 gives traditional Chinese, and any other value gives
     * English. The index is static, so all instances switch together.
     */
    public String getDescription() {
        return languageIndex == 0 ? mDescription_chn
                : (languageIndex == 1 ? mDescription_tchn : mDescription_eng);
    }

    /**
     * Uses exact Locale equality: zh_CN maps to 0 and zh_TW to 1. Any other locale, such as zh_HK
     * or plain zh, falls through to English (2).
     */
    public static void onLocalChange(Locale locale) {
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            languageIndex = 0;
        } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
            languageIndex = 1;
        } else {
            languageIndex = 2;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on mValueId; level and descriptions are ignored.
        return o != null && ((BehaviorAction) o).mValueId == mValueId;
    }

    @Override
    public int compareTo(BehaviorAction o) {
        // Orders by ascending id, e.g. ids 3 and 7 give -4; a null argument compares as equal.
        return o == null ? 0 : mValueId - o.mValueId;
    }
}
