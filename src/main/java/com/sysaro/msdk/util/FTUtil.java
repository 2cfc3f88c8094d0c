/*
 * Static lookups for an ID, a full language name and a channel ID; every method returns an empty
 * string, whatever argument it gets.
 */
package com.sysaro.msdk.util;

import android.app.Activity;
import android.content.Context;

/**
 * 获取ID
 */
public class FTUtil {
    public static String getKid(Activity activity) {
        return "";
    }

    public static String getKid(Context context) {
        return "";
    }

    public static String getFullLanguage(){
        return "";
    }

    public static String getQudaoChannelId() {
        return "";
    }

}
