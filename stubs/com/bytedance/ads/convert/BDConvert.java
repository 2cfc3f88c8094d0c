// Stand-in for ByteDance's ad conversion SDK (an attribution service, not rebuilt): logs its init.
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;

public class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs and ignores appLog, unlike the real init, which sets up conversion tracking.
     */
    public void init(Context context, AppLog appLog) {
        Log.d("BDConvert-standin", "init " + context);
    }
}
