/*
 * Choices an account-login panel passes back to its host; onLogin carries the tapped view along
 * with the entered account and password.
 */
package com.valtavo.msdk.custom.game.callback;

import android.view.View;

public interface ALoginCallback {
    void onCancel();

    void onOneKeyRegister();

    void onForgetPaw();

    void onLogin(View view, String account, String password);

    void onPhoneLogin();

    void onDev();

    void onThirdLoginClick(String loginType);

    void onShowRule(String title, String content);
}
