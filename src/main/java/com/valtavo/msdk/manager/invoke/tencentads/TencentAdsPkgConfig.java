/*
 * Forwards calls to an optional Tencent ads SDK object, reached only through reflection, so this
 * code runs whether or not that SDK is packaged. The constructor asks TFactory for an instance by
 * class name and keeps it in a static field. init, loadRewardAd and setUserId each look up the
 * matching public method on that object's runtime class by name and exact parameter types, then
 * invoke it. When no instance was obtained, each call only logs a debug message that the SDK was
 * not detected. Any reflection or SDK exception is printed and swallowed, so callers never see a
 * failure.
 */
package com.valtavo.msdk.manager.invoke.tencentads;

import android.app.Activity;

import com.valtavo.common.tentcentads.model.TencentAdsModel;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.lang.reflect.Method;

public class TencentAdsPkgConfig {
    private static final String TAG = TencentAdsPkgConfig.class.getName();
    private static TencentAdsPkgConfig instance;
    /**
     * Static, yet reassigned by every constructor call, so a direct new TencentAdsPkgConfig()
     * replaces the object that all instances forward to.
     */
    private static Object thirdSdk;

    private static final String TENCENT_ADS_SDK = "com.valtavo.tencent.ads.TencentAdsSDK";

    public static TencentAdsPkgConfig getInstance() {
        if (instance == null) {
            synchronized (TencentAdsPkgConfig.class) {
                if (instance == null) {
                    instance = new TencentAdsPkgConfig();
                }
            }
        }
        return instance;
    }

    public TencentAdsPkgConfig() {
        thirdSdk = TFactory.getClass(TENCENT_ADS_SDK);
    }

    /**
     * True exactly when the constructor got a non-null SDK object from TFactory.
     */
    public boolean isExistSDK(){
        boolean isExist = true;
        if (thirdSdk == null){
            isExist = false;
        }
        return isExist;
    }

    public void init(Activity activity, TencentAdsModel bean){
        if (thirdSdk != null) {
            try {
                Class<?> sdkClz = thirdSdk.getClass();
                // getMethod finds only public methods and matches parameter types exactly, so a
                // signature mismatch on the SDK side becomes a NoSuchMethodException that the
                // catch prints.
                Method method = sdkClz.getMethod("init", Activity.class, TencentAdsModel.class);
                method.invoke(thirdSdk, activity, bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            SOLogUtil.d(TAG, "未检测到tencent广告sdk");
        }
    }

    public void loadRewardAd(Activity activity, boolean isShowAd, TTAdRewardedAdCallback rewardCallback, TTAdErrorCallback errorCallback){
        if (thirdSdk != null) {
            try {
                Class<?> sdkClz = thirdSdk.getClass();
                Method method = sdkClz.getMethod("loadRewardAd", Activity.class, boolean.class, TTAdRewardedAdCallback.class, TTAdErrorCallback.class);
                method.invoke(thirdSdk, activity, isShowAd, rewardCallback, errorCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            SOLogUtil.d(TAG, "未检测到tencent广告sdk");
        }
    }

    public void setUserId(String uid){
        if (thirdSdk != null) {
            try {
                Class<?> sdkClz = thirdSdk.getClass();
                Method method = sdkClz.getMethod("setUserId", String.class);
                method.invoke(thirdSdk, uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }
    }
}
