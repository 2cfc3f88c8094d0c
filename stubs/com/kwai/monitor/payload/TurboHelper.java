// Stand-in for Kuaishou's Turbo channel reader (an attribution service, not rebuilt): no channel is
// packed by it here, so it answers null.
package com.kwai.monitor.payload;

import android.content.Context;
import android.util.Log;

public class TurboHelper {

    public static String getChannel(Context context) {
        Log.d("TurboHelper-standin", "getChannel: none");
        return null;
    }
}
