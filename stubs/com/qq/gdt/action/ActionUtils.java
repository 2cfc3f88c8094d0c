// Stand-in for Tencent's GDT user-action SDK (an ad attribution service, not rebuilt): called
// members only, each logging what it was given.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {
    private static final String TAG = "ActionUtils-standin";

    /**
     * Only logs, where GDT's ActionUtils reports the login.
     */
    public static void onLogin(String method, boolean success) {
        Log.d(TAG, "onLogin " + method + " " + success);
    }

    public static void onCreateRole(String role) {
        Log.d(TAG, "onCreateRole " + role);
    }
}
