/*
 * Runs one rewarded-video ad at a time through the GDTAdSdk library. init stores the model in
 * TencentAdsUtils and starts the SDK. showAds either shows an already loaded ad or creates and
 * loads a new one, and the listener callbacks pass show, reward, close and error events to the
 * caller's callbacks. Each showAds call replaces the callbacks and activity kept in the
 * singleton's fields. After every close, the ad-id index advances and the next ad is preloaded
 * without being shown.
 */
package com.valtavo.tencent.ads.manager;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.valtavo.common.tentcentads.model.TencentAdsModel;
import com.valtavo.common.tentcentads.util.TencentAdsUtils;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;

import java.util.Locale;
import java.util.Map;

/**
 * Implementing both listeners lets this one object receive the SDK start result and every ad
 * event.
 */
public class TencentAdsManager implements GDTAdSdk.OnStartListener, RewardVideoADListener {

    private final String TAG = getClass().getName();

    private static TencentAdsManager mInstance;
    /**
     * Static so that onADClose can start the next preload with the last activity passed in.
     */
    private static Activity mActivity;
    private TTAdErrorCallback mTTAdErrorCallback;
    private TTAdRewardedAdCallback mTTAdRewardedAdCallback;
    private RewardVideoAD mRewardVideoAD;
    /**
     * mIsLoadSuccess becomes true only in onADLoad and is cleared before each load and after an
     * automatic show.
     */
    private boolean mIsShow, mIsLoadSuccess;

    public TencentAdsManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static TencentAdsManager getInstance() {
        if (null == mInstance) {
            synchronized (TencentAdsManager.class) {
                if (null == mInstance) {
                    mInstance = new TencentAdsManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化广告
     *
     * @param activity           activity
     * @param tencentAdsModel tencentAdsModel
     */
    public void init(Activity activity, TencentAdsModel tencentAdsModel) {
        if (activity == null) {
            Log.d(TAG, "activity is null");
            return;
        }
        if (tencentAdsModel == null) {
            Log.d(TAG, "tencentAdsModel is null");
            return;
        }

        Log.d(TAG, "tencentAdsModel: " + tencentAdsModel.toString());

        // Kept for the automatic reload in onADClose.
        mActivity = activity;

        //store global data
        TencentAdsUtils.getInstance().setTencentAdsModel(tencentAdsModel);

        //init tencent ad sdk
        GDTAdSdk.initWithoutStart(activity, tencentAdsModel.getAppId());
        // start reports through onStartSuccess or onStartFailed, which only log the result.
        GDTAdSdk.start(this);
    }

    /**
     * 加载广告
     *
     * @param activity activity
     * @param isShow   是否播放
     */
    public void showAds(Activity activity, boolean isShow, TTAdRewardedAdCallback ttAdRewardedAdCallback,
                        TTAdErrorCallback ttAdErrorCallback) {
        if (activity == null) {
            Log.d(TAG, "activity is null");
            return;
        }
        // showAds needs the model that init stores, for both the ad id and the user id.
        if (TencentAdsUtils.getInstance().getTencentAdsModel() == null) {
            Log.d(TAG, "tencentAdsModel is null");
            return;
        }

        mActivity = activity;
        mIsShow = isShow;
        mTTAdRewardedAdCallback = ttAdRewardedAdCallback;
        mTTAdErrorCallback = ttAdErrorCallback;

        // When isAdValid accepts the load flag, the SDK's own validity check and isShow, the
        // existing ad is shown and no new load starts.
        if (TencentAdsUtils.getInstance().isAdValid(mIsLoadSuccess, mRewardVideoAD != null && mRewardVideoAD.isValid(), isShow)) {
            mRewardVideoAD.showAD();
            return;
        }

        // The new ad replaces any previous one, and the user id for server-side verification is
        // read at this point.
        mRewardVideoAD = new RewardVideoAD(activity, getCurrentAdsId(), this);
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().setUserId(TencentAdsUtils.getInstance().getTencentAdsModel().getUserId()).build();
        mRewardVideoAD.setServerSideVerificationOptions(options);
        // Cleared before loading so that only onADLoad can mark this ad as loaded.
        mIsLoadSuccess = false;
        mRewardVideoAD.loadAD();
    }

    /**
     * 当前广告Id下标
     */
    private int mAdPosition = 0;

    /**
     * 获取当前广告Id
     */
    public String getCurrentAdsId() {
        TencentAdsModel tencentAdsModel = TencentAdsUtils.getInstance().getTencentAdsModel();
        if (tencentAdsModel != null && tencentAdsModel.getAdsId() != null) {
            // Wraps the index to the start: with three ids, index 3 becomes 0, so loads cycle id0,
            // id1, id2, id0.
            if (mAdPosition >= tencentAdsModel.getAdsId().size()) {
                mAdPosition = 0;
            }
            return tencentAdsModel.getAdsId().get(mAdPosition);
        }
        // Returned when no model or id list is stored.
        return "";
    }

    @Override
    public void onStartSuccess() {
        Log.d(TAG, "onStartSuccess()");
    }

    @Override
    public void onStartFailed(Exception e) {
        Log.d(TAG, "onStartFailed(): " + e.getMessage());
    }

    @Override
    public void onADLoad() {
        Log.d(TAG, "广告加载成功！");

        mIsLoadSuccess = true;
        // The ad is played only if the request asked for it, and the flag is cleared afterwards so
        // that a later showAds does not reuse the ad that was already shown.
        if (mIsShow && TencentAdsUtils.getInstance().isAdValid(true, mRewardVideoAD != null && mRewardVideoAD.isValid(), true)) {
            mRewardVideoAD.showAD();
            mIsLoadSuccess = false;
        }
    }

    @Override
    public void onVideoCached() {
        Log.d(TAG, "onVideoCached()");
    }

    @Override
    public void onADShow() {
        Log.d(TAG, "onADShow()");
        if (mTTAdRewardedAdCallback != null) {
            mTTAdRewardedAdCallback.onAdShow();
        }
    }

    @Override
    public void onADExpose() {
        Log.d(TAG, "onADExpose()");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        Log.d(TAG, "onReward()");
        if (mTTAdRewardedAdCallback != null) {
            // The reward always has the same fixed name and an amount of 10, whatever the map
            // holds.
            mTTAdRewardedAdCallback.onUserEarnedReward("金币", 10);
        }
    }

    @Override
    public void onADClick() {
        Log.d(TAG, "onADClick()");
    }

    @Override
    public void onVideoComplete() {
        Log.d(TAG, "onVideoComplete()");
    }

    @Override
    public void onADClose() {
        Log.d(TAG, "onADClose()");
        if (mTTAdRewardedAdCallback != null) {
            mTTAdRewardedAdCallback.onAdClose();
        }

        // preload the next ad id without showing it
        mAdPosition = mAdPosition + 1;
        // The index was advanced just before this call, so getCurrentAdsId loads the next id in
        // the list; isShow false only preloads it.
        showAds(mActivity, false, mTTAdRewardedAdCallback, mTTAdErrorCallback);
    }

    @Override
    public void onError(AdError adError) {
        String str = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        Log.d(TAG, "onError(): " + str);
        // The SDK's error code and message are forwarded unchanged.
        if (mTTAdErrorCallback != null) {
            mTTAdErrorCallback.onError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }
}
