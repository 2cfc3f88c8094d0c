/*
 * Game-facing results: login parameters as a map, account change, exit, and payment outcome.
 */
package com.valtavo.msdk.callback;

import java.util.HashMap;

public interface XiPuSDKCallback {
    void loginSuccess(HashMap<String, String> params);

    void changeAccount();

    void exit();

    void paySuccess();

    void payFailure(String errMsg);
}
