/*
 * Receives the device id string once it has been obtained.
 */
package com.valtavo.msdk.callback;

public interface XiPuDeviceIdCallback {
    void onDeviceId(String deviceId);
}
