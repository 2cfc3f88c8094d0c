/*
 * Listener for an account entry being chosen or removed, given its UserModel.
 */
package com.valtavo.msdk.callback;

import com.valtavo.msdk.model.UserModel;

public interface XiPuAccountCallBack {
    void onAccountItemClick(UserModel userModel);

    void onRemoveAccount(UserModel userModel);
}
