// Stand-in for ByteDance's AppLog analytics SDK (an analytics service, not rebuilt): called members
// only, each logging what it was given.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog-standin";
    private static final AppLog INSTANCE = new AppLog();

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean enable) {
        Log.d(TAG, "setEncryptAndCompress " + enable);
    }

    /**
     * Only logs the config, while AppLog's real init starts collecting and uploading events.
     */
    public static void init(Context context, InitConfig config) {
        Log.d(TAG, "init " + config);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        Log.d(TAG, "setOaidObserver");
    }

    public static void setUserUniqueID(String id) {
        Log.d(TAG, "setUserUniqueID " + id);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
    }
}
