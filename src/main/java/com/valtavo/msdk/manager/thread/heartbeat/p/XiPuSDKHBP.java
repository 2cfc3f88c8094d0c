/*
 * Gets the full reply array of each successful heartbeat.
 */
package com.valtavo.msdk.manager.thread.heartbeat.p;

public interface XiPuSDKHBP {
    void onSDKHeartBeat(String[] results);
}
