// Stand-in for Baidu's oCPC action SDK (an attribution service, not rebuilt): called members only,
// each logging what it was given.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {
    private static final String TAG = "BaiduAction-standin";

    /**
     * appSecretKey and context are ignored here, while Baidu's init uses them to set up its action
     * reporting.
     */
    public static void init(Context context, long userActionSetId, String appSecretKey) {
        Log.d(TAG, "init " + userActionSetId);
    }

    public static void setActivateInterval(Context context, int days) {
        Log.d(TAG, "setActivateInterval " + days);
    }

    public static void setPrintLog(boolean print) {
        Log.d(TAG, "setPrintLog " + print);
    }

    public static void enableClip(boolean enable) {
        Log.d(TAG, "enableClip " + enable);
    }

    public static void setPrivacyStatus(int status) {
        Log.d(TAG, "setPrivacyStatus " + status);
    }

    public static void logAction(String action) {
        Log.d(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject content) {
        Log.d(TAG, "logAction " + action + " " + content);
    }

    public static void setOaid(String oaid) {
        Log.d(TAG, "setOaid " + oaid);
    }
}
