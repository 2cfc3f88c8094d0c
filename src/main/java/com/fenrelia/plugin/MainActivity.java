/*
 * Android activity that creates one PlatformProxy and passes every lifecycle, result, permission,
 * configuration, back, finish, key and resource call on to it. Most callbacks run super first and
 * then the proxy. Back and finish run the proxy first, so it acts before the activity may close.
 * The proxy sits in a static field, so static callers can reach it without an activity reference,
 * and each newly created activity replaces it.
 */
package com.fenrelia.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: it creates the one PlatformProxy, forwards its lifecycle to it, and hands
 * it to C# through getPlatformProxy().
 */
public class MainActivity extends UnityPlayerActivity {
    /**
     * Static, so it outlives any one activity instance; it is null until the first onCreate, and a
     * recreated activity overwrites it with a fresh proxy.
     */
    private static PlatformProxy sPlatformProxy;

    /**
     * Returns null when called before any onCreate has run.
     */
    public static PlatformProxy getPlatformProxy() {
        return sPlatformProxy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built only after super.onCreate returns, so calls made during that super call see a null
        // proxy.
        sPlatformProxy = new PlatformProxy();
        sPlatformProxy.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sPlatformProxy.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sPlatformProxy.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sPlatformProxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sPlatformProxy.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sPlatformProxy.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sPlatformProxy.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sPlatformProxy.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sPlatformProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sPlatformProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sPlatformProxy.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sPlatformProxy.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The proxy runs before super, because super's default back handling can finish the
        // activity.
        sPlatformProxy.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        sPlatformProxy.finish();
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true return from the proxy means it consumed the key; the || then short-circuits and
        // super never sees the event.
        return sPlatformProxy.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return sPlatformProxy.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Calls can arrive before onCreate has set the proxy, for example from inside
        // super.onCreate; in that case the activity's own resources are returned.
        return sPlatformProxy == null ? res : sPlatformProxy.getResources(res, this);
    }
}
