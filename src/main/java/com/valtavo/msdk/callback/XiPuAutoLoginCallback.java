/*
 * Single event asking to switch accounts during automatic login.
 */
package com.valtavo.msdk.callback;

public interface XiPuAutoLoginCallback {
    void onSwitchAccount();
}
