/*
 * Changes AccountView only in how the name of an account is picked.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.text.TextUtils;

import com.valtavo.msdk.model.UserModel;

/**
 * Saved-account dropdown of the quick login: an account without a password is a phone login and
 * is shown by its phone number.
 */
public class QuickAccountView extends AccountView {

    public QuickAccountView(Context context) {
        super(context);
    }

    /**
     * A null or empty password picks getPhone(), and any other password picks getUsername().
     */
    @Override
    protected String getShowName(UserModel userModel) {
        return TextUtils.isEmpty(userModel.getPassword()) ? userModel.getPhone() : userModel.getUsername();
    }
}
