/*
 * Heartbeat contract: set the run flag true, then start the loop on a pool with its listener.
 */
package com.valtavo.msdk.manager.thread.heartbeat.m;

import com.valtavo.msdk.manager.thread.heartbeat.p.XiPuSDKHBP;

import java.util.concurrent.ExecutorService;

/**
 * SDK心跳
 */
public interface XiPuSDKHBM {
    void onSDKHeartBeatStatus(boolean run);

    void onRunSDKHeartBeat(ExecutorService pool, XiPuSDKHBP listener);
}
