// Stand-in for Tencent's GDT ad SDK (an ad service, not rebuilt): init and start; the start result
// goes to the listener on the main looper.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class GDTAdSdk {
    private static String sAppId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    /**
     * The context is ignored here, unlike GDT, which needs it to set up the SDK.
     */
    public static void initWithoutStart(Context context, String appId) {
        Log.d("GDTAdSdk-standin", "initWithoutStart " + appId);
        sAppId = appId;
    }

    public static void start(final OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(sAppId)) {
                    listener.onStartFailed(new IllegalStateException("no app id"));
                } else {
                    listener.onStartSuccess();
                }
            }
        });
    }
}
