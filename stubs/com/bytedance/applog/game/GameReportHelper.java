// Stand-in for ByteDance's AppLog game events (an analytics service, not rebuilt): called members
// only, each logging what it was given.
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "GameReportHelper-standin";

    public static void onEventCreateGameRole(String roleName) {
        Log.d(TAG, "createGameRole " + roleName);
    }

    public static void onEventLogin(String method, boolean success) {
        Log.d(TAG, "login " + method + " " + success);
    }

    public static void onEventUpdateLevel(int level) {
        Log.d(TAG, "updateLevel " + level);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.d(TAG, "register " + method + " " + success);
    }

    /**
     * Only logs, while the real helper sends these fields to AppLog as a purchase event.
     */
    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        Log.d(TAG, "purchase " + type + " " + name + " " + id + " " + num + " " + channel + " "
                + currency + " " + success + " " + amount);
    }
}
