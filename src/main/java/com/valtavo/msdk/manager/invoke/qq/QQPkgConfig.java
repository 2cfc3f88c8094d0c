/*
 * Wraps an optional QQ login SDK object, obtained from TFactory.getClass when the singleton is
 * built, and calls it only through reflection. init hands the SDK the activity and application id.
 * login passes the caller's callback. onActivityResult forwards the host activity's result data,
 * and logout has no arguments. Each method does nothing but log when the SDK is absent. Reflection
 * or SDK exceptions are printed and swallowed.
 */
package com.valtavo.msdk.manager.invoke.qq;

import android.app.Activity;
import android.content.Intent;

import com.valtavo.common.qq.QQLoginCallBack;
import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.lang.reflect.Method;

/**
 * qq登录
 */
public class QQPkgConfig {
    private static final String QQ_SDK = "com.valtavo.qq.QQSDK";

    private static QQPkgConfig instance;
    private static Object thirdSdk;
    private static final String TAG = QQPkgConfig.class.getName();

    /**
     * 单例模式
     */
    public static QQPkgConfig getInstance() {
        if (instance == null) {
            synchronized (QQPkgConfig.class) {
                if (instance == null) {
                    instance = new QQPkgConfig();
                }
            }
        }
        return instance;
    }

    public QQPkgConfig() {
        thirdSdk = TFactory.getClass(QQ_SDK);
    }

    public void init(Activity activity, String applicationId) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("init", Activity.class, String.class);
                method.invoke(thirdSdk, activity, applicationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到QQsdk");
        }
    }

    /**
     * Nothing is reported to the callback when the SDK is absent or the lookup or invoke fails, so
     * in those cases the callback may never be called.
     */
    public void login(QQLoginCallBack callback) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("login", QQLoginCallBack.class);
                method.invoke(thirdSdk, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到QQsdk");
        }
    }

    public void logout() {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("logout");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到QQsdk");
        }
    }

    /**
     * No request code is filtered here, so every result the caller passes in reaches the SDK
     * unchanged.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                // Both codes are matched as primitive ints; the Intent is passed without a null
                // check, and reflection accepts a null reference argument.
                Method method = cls.getMethod("onActivityResult", int.class, int.class, Intent.class);
                method.invoke(thirdSdk, requestCode, responseCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到QQsdk");
        }
    }
}
