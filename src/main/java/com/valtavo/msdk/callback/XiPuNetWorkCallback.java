/*
 * Success or failure of a network call, with no result data.
 */
package com.valtavo.msdk.callback;

public interface XiPuNetWorkCallback {
    void onSuccess();

    void onFailure();
}
