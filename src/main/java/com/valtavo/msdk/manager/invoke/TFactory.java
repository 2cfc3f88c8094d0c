/*
 * Callers pass a full class name, then must cast the result and check it for null.
 */
package com.valtavo.msdk.manager.invoke;

import android.util.Log;

/**
 * 按类名创建可选 SDK 的实例, 类不存在或无法创建时返回 null
 */
public class TFactory {

    private static final String TAG = TFactory.class.getName();

    public static Object getClass(String className) {
        // Catching Throwable also turns linkage errors and a missing no-argument constructor into
        // null.
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            Log.d(TAG, "getClass() " + className + " not available: " + e);
            return null;
        }
    }
}
