/*
 * Single event fired when the privacy terms are agreed to.
 */
package com.valtavo.msdk.callback;

public interface XiPuPrivacyCallback {
    void onAgreePrivacy();
}
