/*
 * Receives left, top, right and bottom values to store as a location.
 */
package com.valtavo.msdk.callback;

public interface XiPuBallMoveCallback {
    void onSaveLocation(int left, int top, int right, int bottom);
}
