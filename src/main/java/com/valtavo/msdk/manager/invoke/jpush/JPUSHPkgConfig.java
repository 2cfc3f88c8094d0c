/*
 * Bridges push-notification calls to an optional SDK object that is reached only by reflection.
 * The singleton's constructor stores what TFactory.getClass returns for the class name in the
 * static thirdSdk. Each method looks up the SDK's public method by name and exact parameter types,
 * then invokes it with the caller's arguments. With no SDK, the call is logged and ignored. Lookup
 * or invocation failures are printed and swallowed, and getRegistrationID then returns an empty
 * string.
 */
package com.valtavo.msdk.manager.invoke.jpush;

import android.app.Activity;
import android.content.Context;

import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.lang.reflect.Method;

/**
 * jpush统一适配
 */
public class JPUSHPkgConfig {
    //反射的类名
    private static final String JPUSH_SDK = "com.valtavo.jpush.JPUSHSDK";

    private static JPUSHPkgConfig instance;
    /**
     * Static and overwritten by each constructor call; null is the "SDK absent" state checked by
     * every method below.
     */
    private static Object thirdSdk;
    private static final String TAG = JPUSHPkgConfig.class.getName();

    /**
     * 单例模式
     */
    public static JPUSHPkgConfig getInstance() {
        if (instance == null) {
            synchronized (JPUSHPkgConfig.class) {
                if (instance == null) {
                    instance = new JPUSHPkgConfig();
                }
            }
        }
        return instance;
    }

    public JPUSHPkgConfig() {
        thirdSdk = TFactory.getClass(JPUSH_SDK);
    }

    public void init(Activity activity) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("init", Activity.class);
                method.invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到推送sdk");
        }
    }

    public void setBadgeNumber(Context context, int number) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                // getMethod needs the primitive int.class to match the SDK's int parameter
                // exactly, because Integer.class would not match; invoke then unboxes the
                // autoboxed number.
                Method method = cls.getMethod("setBadgeNumber",Context.class,int.class);
                method.invoke(thirdSdk, context,number);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到推送sdk");
        }
    }

    public void setJGIntentClass(Class<?> activityClass) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                // The lookup uses the raw Class type, so the SDK method must declare a parameter
                // of type Class; the given activity class is forwarded as is.
                Method method = cls.getMethod("setJGIntentClass",Class.class);
                method.invoke(thirdSdk, activityClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到推送sdk");
        }
    }

    public String getRegistrationID(Activity activity) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("getRegistrationID", Activity.class);
                // If the SDK returns null, toString throws; the catch prints it and the method
                // falls through to return "".
                return method.invoke(thirdSdk, activity).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到推送sdk");
        }
        return "";
    }

}
