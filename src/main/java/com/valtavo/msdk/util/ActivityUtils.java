/*
 * Keeps one process-wide list of the Activities the SDK has used, reached through a lazily created
 * singleton.
 */
package com.valtavo.msdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：SDK 使用过的 Activity
 */
public class ActivityUtils {

    private static ActivityUtils mInstance;

    private final List<Activity> mActivityList = new ArrayList<>();

    public static ActivityUtils getInstance() {
        if (mInstance == null) {
            //加了同步机制能够防止出现多例的可能性
            synchronized (ActivityUtils.class) {
                if (mInstance == null) {
                    mInstance = new ActivityUtils();
                }
            }
        }
        return mInstance;
    }

    public synchronized void addActivity(Activity activity) {
        // contains compares with equals, so adding the same Activity twice keeps one entry;
        // synchronized stops two concurrent adds from both passing the check.
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }
}
