/*
 * Thin entry point that forwards setup and reward-ad requests to the shared TencentAdsManager
 * singleton. It also updates the user id on the model that init stored globally. init must run
 * first; until a model is stored, loadRewardAd logs and returns, and setUserId does nothing.
 */
package com.valtavo.tencent.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.valtavo.common.tentcentads.model.TencentAdsModel;
import com.valtavo.common.tentcentads.util.TencentAdsUtils;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.tencent.ads.manager.TencentAdsManager;

public class TencentAdsSDK {

    /**
     * 初始化广告
     *
     * @param activity
     * @param tencentAdsModel
     */
    public void init(Activity activity, TencentAdsModel tencentAdsModel) {
        TencentAdsManager.getInstance().init(activity, tencentAdsModel);
    }

    /**
     * 加载激励视频广告
     *
     * @param activity
     * @param isShow
     * @param ttAdRewardedAdCallback
     * @param errorCallback
     */
    public void loadRewardAd(Activity activity, boolean isShow, TTAdRewardedAdCallback ttAdRewardedAdCallback, TTAdErrorCallback errorCallback) {
        // With isShow false the ad is only loaded; onADLoad plays it only when isShow was true.
        TencentAdsManager.getInstance().showAds(activity, isShow, ttAdRewardedAdCallback, errorCallback);
    }

    /**
     * 设置用户ID
     *
     * @param userId 用户ID
     */
    public void setUserId(String userId) {
        TencentAdsModel tencentAdsModel = TencentAdsUtils.getInstance().getTencentAdsModel();
        // Null or empty ids are ignored, and the new id is read only when the next ad is created
        // for loading.
        if (tencentAdsModel != null && !TextUtils.isEmpty(userId)) {
            tencentAdsModel.setUserId(userId);
        }
    }
}
