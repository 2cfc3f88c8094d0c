/*
 * Quick-login panel events: a chosen UserModel to log in with, or onOther with the tapped view.
 */
package com.valtavo.msdk.custom.game.callback;

import android.view.View;

import com.valtavo.msdk.model.UserModel;

public interface QuickPhoneLoginCallback {
    void onLogin(UserModel userModel);

    void onOther(View view);
}
