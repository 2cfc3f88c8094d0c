/*
 * Keeps the latest download task passed to customEvent and logs it each time any activity of the
 * app resumes or pauses. The constructor registers the object on the application, so it keeps
 * receiving events until unregisterActivityLifecycleCallbacks is called. All other lifecycle
 * events are ignored.
 */
package com.sysaro.msdk.thirdSdk.download;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Watches the game's activities while DownloadService runs and logs the last download event when
 * the game goes to the background or comes back.
 */
public class DownloadLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = DownloadLifecycleCallbacks.class.getName();
    private final Application mApplication;
    private String mSpeedKey;
    private int mTaskNum;

    public DownloadLifecycleCallbacks(Context context) {
        // Takes the application context, so any Context of the app works, and events from all its
        // activities arrive here.
        mApplication = (Application) context.getApplicationContext();
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    // Records the task whose speed was last shown and the number of tasks left
    public void customEvent(String speedKey, int taskNum) {
        mSpeedKey = speedKey;
        mTaskNum = taskNum;
        Log.d(TAG, "customEvent: " + speedKey + " tasks " + taskNum);
    }

    public void unregisterActivityLifecycleCallbacks() {
        mApplication.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Before the first customEvent call this logs null and 0.
        Log.d(TAG, "download in foreground: " + mSpeedKey + " tasks " + mTaskNum);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "download in background: " + mSpeedKey + " tasks " + mTaskNum);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
