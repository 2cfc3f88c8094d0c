/*
 * Step events of the SDK's start-up and login flow, one method per step. They run from init,
 * policy and config checks through activation, login, anti-addiction, recommendations and exit.
 * Some steps carry a result flag or object.
 */
package com.valtavo.msdk.callback;

import com.valtavo.msdk.model.GameRecommendModel;

public interface XiPuHandlerCallback {
    void onSDKInit();

    void onCheckPolicy(boolean isAgree);

    void onCheckUpdate(String type, Object object);

    void onCheckConfig(boolean isSuccess);

    void onRunLogin();

    void onSDKActivate(boolean isSuccess);

    void onShowAntiAddiction();

    void onExitAntiAddiction();

    void onSDKExit();

    void onLoginSuccess();

    void onHideAutoLogin();

    void onAutoBackgroundLogin();

    void onGameRecommendShow(GameRecommendModel gameRecommendModel);

    void onChooseSdk();

    void onThirdLogin(Object object);

    void onGetDeviceId();

    void onNumberAuthSwitch();
}
