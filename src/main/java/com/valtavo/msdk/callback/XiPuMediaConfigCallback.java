/*
 * Single event signalling that the media configuration step has finished.
 */
package com.valtavo.msdk.callback;

public interface XiPuMediaConfigCallback {
    void onFinish();
}
