/*
 * Contract for a component that receives an activity's lifecycle and input calls. Only onCreate
 * and getResources are given the Activity; the other calls carry no activity. The set matches what
 * MainActivity forwards.
 */
package com.fenrelia.usdk.vendor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The lifecycle calls a host activity forwards to the SDK adapter.
 */
public interface IApplicationDelegate {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void onBackPressed();

    void finish();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    /**
     * Receives the host's own Resources and returns the Resources the activity should use, either
     * that same object or a replacement.
     */
    Resources getResources(Resources superRes, Activity activity);
}
