// Stand-in for Kuaishou's Turbo attribution SDK (an attribution service, not rebuilt): called
// members only, each logging what it was given.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent-standin";

    /**
     * Only logs the config, while Kuaishou's init starts the reporting that the calls below feed.
     */
    public static void init(TurboConfig config) {
        Log.d(TAG, "init " + config);
    }

    public static void onRegister() {
        Log.d(TAG, "onRegister");
    }

    public static void onAppActive() {
        Log.d(TAG, "onAppActive");
    }

    public static void onPay(double amount) {
        Log.d(TAG, "onPay " + amount);
    }

    public static void onGameCreateRole(String roleName) {
        Log.d(TAG, "onGameCreateRole " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        Log.d(TAG, "onGameUpgradeRole " + level);
    }

    public static void onNextDayStay() {
        Log.d(TAG, "onNextDayStay");
    }

    public static void onPagePause(Activity activity) {
        Log.d(TAG, "onPagePause " + activity);
    }

    public static void onPageResume(Activity activity) {
        Log.d(TAG, "onPageResume " + activity);
    }
}
