/*
 * Forwards ad calls to an optional ad SDK object through reflection, so the host code needs no
 * compile-time link to that SDK. The constructor asks TFactory for an instance by class name and
 * stores it in a static field. init, both loadRewardAd overloads, setUserId and onDestroy each
 * resolve the matching public method by name and exact parameter types on that object's runtime
 * class, then invoke it. With no instance, every call only logs a debug message that the SDK was
 * not detected. Exceptions from lookup or from the SDK itself are printed and swallowed, and
 * nothing is returned to the caller.
 */
package com.valtavo.msdk.manager.invoke.ttad;

import android.app.Activity;

import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.lang.reflect.Method;
import java.util.List;

public class TTADPkgConfig {
    private static final String TAG = TTADPkgConfig.class.getName();
    private static TTADPkgConfig instance;
    /**
     * Static but reassigned in the public constructor, so constructing this class directly
     * replaces the object every instance uses.
     */
    private static Object thirdSdk;

    private static final String TTAD_SDK = "com.valtavo.ttad.TTADSDK";

    public static TTADPkgConfig getInstance() {
        if (instance == null) {
            synchronized (TTADPkgConfig.class) {
                if (instance == null) {
                    instance = new TTADPkgConfig();
                }
            }
        }
        return instance;
    }

    public TTADPkgConfig() {
        thirdSdk = TFactory.getClass(TTAD_SDK);
    }

    /**
     * True exactly when TFactory returned a non-null object in the constructor.
     */
    public boolean isExistSDK(){
        boolean isExist = true;
        if (thirdSdk == null){
            isExist = false;
        }
        return isExist;
    }

    public void init(Activity activity, String appId, int appDownloadMode, List<String> appName, List<String> appAuthor, int videoFixedType){
        if (thirdSdk != null) {
            try {
                Class<?> sdkClz = thirdSdk.getClass();
                // The int parameters are looked up as int.class, not Integer.class; invoke unboxes
                // the autoboxed values passed below.
                Method method = sdkClz.getMethod("init", Activity.class, String.class, int.class, List.class, List.class, int.class);
                method.invoke(thirdSdk, activity, appId, appDownloadMode, appName, appAuthor, videoFixedType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }
    }

    /**
     * Looks up the three-argument loadRewardAd with no error callback, while the overload below
     * targets the four-argument one. Each overload resolves its own Method, so a call fails in the
     * catch if the SDK lacks that exact signature.
     */
    public void loadRewardAd(Activity activity, boolean isShowAd, TTAdRewardedAdCallback callBack){
        if (thirdSdk != null) {
            try {
                Class<?> sdkClz = thirdSdk.getClass();
                Method method = sdkClz.getMethod("loadRewardAd", Activity.class, boolean.class, TTAdRewardedAdCallback.class);
                method.invoke(thirdSdk, activity, isShowAd, callBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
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
            SOLogUtil.d(TAG, "未检测到广告sdk");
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

    /**
     * Forwards teardown to the SDK's no-argument onDestroy. The object stays in thirdSdk
     * afterwards, so later calls still reach it.
     */
    public void onDestroy(){
        if (thirdSdk != null) {
            try {
                Class<?> sdkClz = thirdSdk.getClass();
                Method method = sdkClz.getMethod("onDestroy");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }
    }


}
