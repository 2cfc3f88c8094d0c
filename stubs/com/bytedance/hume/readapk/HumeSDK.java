// Stand-in for ByteDance's Hume channel reader (an attribution service, not rebuilt): no channel is
// packed by it here, so it answers null.
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {

    public static String getChannel(Context context) {
        Log.d("HumeSDK-standin", "getChannel: none");
        return null;
    }
}
