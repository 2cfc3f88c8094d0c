// Stand-in for the maker's "startobj" utility library (no registry serves it): logging over android.util.Log.
package com.valtavo.startobj.util.log;

import android.util.Log;

public class SOLogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
