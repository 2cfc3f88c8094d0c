/*
 * Fronts an optional TapTap SDK object, stored at construction from TFactory.getClass, and reaches
 * every SDK feature by reflective lookup and invoke. The calls cover initialisation with or
 * without a region, identity verification, two login forms, a login check, payment, update,
 * clearing the user and logout. With no SDK, most methods only log, but checkLogin and the
 * callback form of login also report onLoginError so their callers can continue. Reflection or SDK
 * exceptions are printed and swallowed, so callbacks are not told about those failures.
 */
package com.valtavo.msdk.manager.invoke.taptap;

import android.app.Activity;

import com.valtavo.common.taptap.callback.TAPTAPLoginCallback;
import com.valtavo.common.taptap.callback.TAPTAPVerifiedCallback;
import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.lang.reflect.Method;

/**
 * taptap sdk调用
 */
public class TapTapPkgConfig {
    private static final String TAP_SDK = "com.valtavo.taptap.TAPTAPSDK";

    private static TapTapPkgConfig instance;
    /**
     * Static and replaced whenever the constructor runs; null selects the log-only branch in every
     * method.
     */
    private static Object thirdSdk;
    private static final String TAG = TapTapPkgConfig.class.getName();

    /**
     * 单例模式
     */
    public static TapTapPkgConfig getInstance() {
        if (instance == null) {
            synchronized (TapTapPkgConfig.class) {
                if (instance == null) {
                    instance = new TapTapPkgConfig();
                }
            }
        }
        return instance;
    }

    public TapTapPkgConfig() {
        thirdSdk = TFactory.getClass(TAP_SDK);
    }

    /**
     * Picks the SDK's four-argument init. The overload below differs only by the int region, and
     * getMethod tells them apart by that exact parameter list.
     */
    public void init(Activity activity,
                     String xClientId,
                     String xClientToken,
                     TAPTAPVerifiedCallback callback) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("init", Activity.class, String.class,
                        String.class, TAPTAPVerifiedCallback.class);
                method.invoke(thirdSdk, activity, xClientId, xClientToken, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
        }
    }

    /**
     * serveregion is matched as a primitive int, so the SDK must declare an int in the fourth
     * position, before the callback.
     */
    public void init(Activity activity,
                     String xClientId,
                     String xClientToken,
                     int serveregion,
                     TAPTAPVerifiedCallback callback) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("init", Activity.class, String.class,
                        String.class, int.class, TAPTAPVerifiedCallback.class);
                method.invoke(thirdSdk, activity, xClientId, xClientToken, serveregion, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
        }
    }

    public void verified(Activity activity, String name) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("verified", Activity.class, String.class);
                method.invoke(thirdSdk, activity, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
        }
    }

    /**
     * This looks up the one-String login, which is separate from login(Activity, callback) below;
     * overloads are resolved by parameter types, not by name alone.
     */
    public void login(String openId) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("login", String.class);
                method.invoke(thirdSdk, openId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
        }
    }

    /**
     * The quantity is matched as a primitive long; an SDK method declared with int or Long would
     * not be found and would only print an exception.
     */
    public void pay(String productId, long qua) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("pay", String.class, long.class);
                method.invoke(thirdSdk, productId, qua);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
        }
    }

    public void clearUser() {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("clearUser");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
        }
    }

    public void update(Activity activity) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("update", Activity.class);
                method.invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
        }
    }

    /**
     * Unlike the other methods, this one also reports a missing SDK to the callback. A reflection
     * failure in the try is only printed, so the callback gets nothing in that case.
     */
    public void checkLogin(TAPTAPLoginCallback callback) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("checkLogin", TAPTAPLoginCallback.class);
                method.invoke(thirdSdk, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
            // The null check lets callers pass no callback; for example, checkLogin(null) with no
            // SDK just logs and returns.
            if (callback != null) {
                callback.onLoginError("no taptap sdk");
            }
        }
    }

    /**
     * As in checkLogin, only the missing-SDK case calls onLoginError with "no taptap sdk"; a
     * failed lookup or invoke is printed and leaves the callback uncalled.
     */
    public void login(Activity activity, TAPTAPLoginCallback callback) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("login", Activity.class, TAPTAPLoginCallback.class);
                method.invoke(thirdSdk, activity, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
            if (callback != null) {
                callback.onLoginError("no taptap sdk");
            }
        }
    }

    /**
     * Looks up a zero-argument logout; clearUser above is a separate SDK method with the same
     * shape, and this code does not order the two.
     */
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
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
        }
    }
}
