// Stand-in for the OAID helper inside ByteDance's AppLog SDK (an analytics service, not rebuilt;
// the name is the SDK's own): the stand-in has no OAID, so the observer is kept and never called.
package com.bytedance.bdtracker;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.IOaidObserver;

public class q5 {
    private static final String TAG = "q5-standin";

    public q5(Context context) {
        Log.d(TAG, "created for " + context);
    }

    public void a() {
        Log.d(TAG, "OAID requested; none on this device");
    }

    public static void a(IOaidObserver observer) {
        Log.d(TAG, "observer set");
    }
}
