/*
 * Forwards WeChat setup and login to an optional SDK object, reached only by reflection. The
 * constructor fetches the instance by class name from TFactory into a static field. init and login
 * each look up a public method by name and exact parameter types and invoke it. Without an
 * instance they only log that the SDK was not detected, and exceptions are printed and swallowed.
 */
package com.valtavo.msdk.manager.invoke.wechat;

import android.app.Activity;

import com.valtavo.common.wechat.WechatLoginCallBack;
import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.lang.reflect.Method;

public class WechatPkgConfig {
    private static final String TAG = WechatPkgConfig.class.getName();
    private static WechatPkgConfig instance;
    private static Object thirdSdk;

    private static final String Wechat_SDK = "com.valtavo.wechat.WechatSDK";

    public static WechatPkgConfig getInstance() {
        if (instance == null) {
            synchronized (WechatPkgConfig.class) {
                if (instance == null) {
                    instance = new WechatPkgConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Reassigns the static SDK field on every construction.
     */
    public WechatPkgConfig() {thirdSdk = TFactory.getClass(Wechat_SDK);}

    public void init(Activity activity, String appId) {
        if (thirdSdk != null) {
            try {
                Class<?> sdkClz = thirdSdk.getClass();
                Method method = sdkClz.getMethod("init", Activity.class, String.class);
                method.invoke(thirdSdk, activity, appId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到wechat sdk");
        }
    }

    /**
     * This method returns nothing and swallows errors, so any login result can only reach the
     * caller through the callback object passed to the SDK.
     */
    public void login(WechatLoginCallBack callBack) {
        if (thirdSdk != null) {
            try {
                Class<?> sdkClz = thirdSdk.getClass();
                Method method = sdkClz.getMethod("login", WechatLoginCallBack.class);
                method.invoke(thirdSdk, callBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到wechat sdk");
        }
    }
}
