/*
 * Drives an optional one-tap phone-number login SDK through reflection on an object that
 * TFactory.getClass returns at construction. init passes the key, timeout, type and callback to
 * the SDK's sdkInit method. oneKeyLogin then opens the login with agreement and policy texts read
 * from ParamUtil's config model. With no SDK, each call only logs. Failures are printed and
 * swallowed, so the caller's callback is not told about them here.
 */
package com.valtavo.msdk.manager.invoke.numberauth;

import android.app.Activity;

import com.valtavo.common.numberauth.callback.NumberAuthLoginCallBack;
import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.lang.reflect.Method;

/**
 * ali一键登录
 */
public class AliNumberAuthPkgConfig {
    private static final String NumberAuth_SDK = "com.valtavo.number.auth.AuthSDK";

    private static AliNumberAuthPkgConfig instance;
    private static Object thirdSdk;
    private static final String TAG = AliNumberAuthPkgConfig.class.getName();

    /**
     * 单例模式
     */
    public static AliNumberAuthPkgConfig getInstance() {
        if (instance == null) {
            synchronized (AliNumberAuthPkgConfig.class) {
                if (instance == null) {
                    instance = new AliNumberAuthPkgConfig();
                }
            }
        }
        return instance;
    }

    public AliNumberAuthPkgConfig() {
        thirdSdk = TFactory.getClass(NumberAuth_SDK);
    }

    public void init(Activity activity, String securitySDKKey, int timeout,
                     int type, NumberAuthLoginCallBack callback) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                // The SDK method is named sdkInit rather than init, and it takes timeout and type
                // as primitive ints, in that order, after the key.
                Method method = cls.getMethod("sdkInit", Activity.class, String.class, int.class,
                        int.class, NumberAuthLoginCallBack.class);
                method.invoke(thirdSdk, activity, securitySDKKey,
                        timeout, type, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到ali number auth sdk");
        }
    }

    public void oneKeyLogin(Activity activity) {
        if (thirdSdk != null) {
            try {
                // Agreement and policy are read at call time, not cached. Building the array sits
                // inside the try, so a failure while reading the config is also printed and
                // swallowed.
                Object[] arrObj = new Object[]{activity,
                        ParamUtil.getConfigModel().getAgreement(),
                        ParamUtil.getConfigModel().getPolicy()};

                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("oneKeyLogin", Activity.class, String.class, String.class);
                // invoke's varargs spread the Object[] into the three declared parameters in array
                // order: activity, agreement, policy.
                method.invoke(thirdSdk, arrObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到ali number auth sdk");
        }
    }
}
