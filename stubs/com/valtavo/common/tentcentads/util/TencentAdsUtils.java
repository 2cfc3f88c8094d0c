// Stand-in for the maker's shared plug-in contracts ("xipuCommon", no registry serves it): holds the one
// TencentAdsModel and decides whether a loaded ad may be shown.
package com.valtavo.common.tentcentads.util;

import com.valtavo.common.tentcentads.model.TencentAdsModel;

public class TencentAdsUtils {
    private static volatile TencentAdsUtils instance;
    private TencentAdsModel mTencentAdsModel;

    public static TencentAdsUtils getInstance() {
        if (instance == null) {
            synchronized (TencentAdsUtils.class) {
                if (instance == null) {
                    instance = new TencentAdsUtils();
                }
            }
        }
        return instance;
    }

    public TencentAdsModel getTencentAdsModel() {
        return mTencentAdsModel;
    }

    public void setTencentAdsModel(TencentAdsModel tencentAdsModel) {
        mTencentAdsModel = tencentAdsModel;
    }

    /** True when the ad was loaded, the ad SDK still holds it as valid, and it is to be shown. */
    public boolean isAdValid(boolean loadSuccess, boolean sdkValid, boolean isShow) {
        return loadSuccess && sdkValid && isShow;
    }
}
