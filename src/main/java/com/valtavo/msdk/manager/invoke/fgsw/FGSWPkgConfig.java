/*
 * Reaches an optional FGSW SDK object only through reflection, so this code holds no compile-time
 * reference to the SDK's type. getInstance creates one shared wrapper, and its constructor stores
 * what TFactory.getClass returns for the class name in the static thirdSdk. Each bridging method
 * checks that field, looks up a public method by name and exact parameter types, and invokes it. A
 * null field only logs a debug line, and reflection or SDK exceptions are printed and swallowed,
 * so callers never receive an error.
 */
package com.valtavo.msdk.manager.invoke.fgsw;

import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.lang.reflect.Method;

/**
 * FGSW sdk调用
 */
public class FGSWPkgConfig {
    private static final String FGSW_SDK = "com.valtavo.fgsw.FGSWSDK";

    private static FGSWPkgConfig instance;
    /**
     * Static, so it is shared by all instances; null means the SDK was not found, and each
     * bridging method tests it before reflecting.
     */
    private static Object thirdSdk;
    private static final String TAG = FGSWPkgConfig.class.getName();

    /**
     * 单例模式
     */
    public static FGSWPkgConfig getInstance() {
        if (instance == null) {
            synchronized (FGSWPkgConfig.class) {
                if (instance == null) {
                    instance = new FGSWPkgConfig();
                }
            }
        }
        return instance;
    }

    public FGSWPkgConfig() {
        thirdSdk = TFactory.getClass(FGSW_SDK);
    }

    /**
     * 是否存在sdk
     */
    public boolean isExistSDK() {
        return thirdSdk != null;
    }

    public void init() {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("init");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到FGSWsdk");
        }
    }


    public void setUserInfo(String serverId) {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("setUserInfo", String.class);
                method.invoke(thirdSdk,serverId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到FGSWsdk");
        }
    }


    public String getTransmitData() {
        if (thirdSdk != null) {
            try {
                Class cls = thirdSdk.getClass();
                Method method = cls.getMethod("getTransmitData");
                // A missing SDK and any failure, including a null result whose toString throws,
                // all end at the "" below, so an empty string does not tell them apart.
                return method.invoke(thirdSdk).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG,"未检测到FGSWsdk");
        }
        return "";
    }
}
