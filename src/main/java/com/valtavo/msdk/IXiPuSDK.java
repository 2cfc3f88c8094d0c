/*
 * Contract of the SDK's entry points. It covers setup with the game's callback, an sdk_ui value
 * and a String array, and welcome flows with or without a privacy callback. It also covers login
 * and logout, role reports carrying a RoleModel, and payment either by amount plus a callback
 * string or by a map of parameters. Most lifecycle hooks take the Activity, but onStart,
 * onNewIntent and onActivityResult do not.
 */
package com.valtavo.msdk;

import android.app.Activity;
import android.content.Intent;

import com.valtavo.msdk.callback.XiPuPrivacyCallback;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.model.RoleModel;

import java.util.HashMap;

/**
 * The SDK's public calls: init, login, roles, pay and the host activity's lifecycle.
 */
public interface IXiPuSDK {
    void thirdInit();

    XiPuSDKCallback getCallback();

    void init(Activity activity, XiPuSDKCallback callback, int sdk_ui, String[] thirdPairArray);

    void welcome(Activity activity, int sdk_ui);

    void welcome(Activity activity, int sdk_ui, XiPuPrivacyCallback callback);

    void login(Activity activity);

    void logout();

    void activate(Activity activity);

    void createRole(Activity activity, RoleModel roleEntity);

    void loginRole(Activity activity, RoleModel roleEntity);

    void upgradeRole(Activity activity, RoleModel roleEntity);

    void pay(Activity activity, RoleModel roleEntity, int amount, String callback);

    void pay(Activity activity, RoleModel roleEntity, HashMap<String, String> map);

    void onCreate(Activity activity, Intent intent);

    void onStart();

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
