/*
 * Generated account and password on success, or a message on failure.
 */
package com.valtavo.msdk.callback;

public interface XiPuRandomAccountCallback {
    void onSuccess(String account, String password);

    void onFailed(String message);
}
