// Stand-in for Tencent's GDT user-action SDK (an ad attribution service, not rebuilt): called
// members only, each logging what it was given.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction-standin";

    /**
     * Only logs; secretKey is ignored, though GDT's init needs it to report actions.
     */
    public static void init(Context context, String userActionSetId, String secretKey) {
        Log.d(TAG, "init " + userActionSetId);
    }

    public static void start() {
        Log.d(TAG, "start");
    }

    public static void logAction(String action) {
        Log.d(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject content) {
        Log.d(TAG, "logAction " + action + " " + content);
    }
}
