/*
 * Single cancel event with no arguments, for a title view.
 */
package com.valtavo.msdk.callback;

public interface XiPuTitleViewCallBack {
    void onCancel();
}
