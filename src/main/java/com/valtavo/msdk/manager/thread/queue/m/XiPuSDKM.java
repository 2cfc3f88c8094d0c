/*
 * Request queue contract: start the consumer on a pool with its listener, add requests at any
 * time, and clear the flag to stop.
 */
package com.valtavo.msdk.manager.thread.queue.m;

import com.valtavo.msdk.manager.thread.queue.p.XiPuSDKP;
import com.valtavo.msdk.model.RequestModel;

import java.util.concurrent.ExecutorService;

/**
 * SDK请求队列
 */
public interface XiPuSDKM {
    void onRunSDKRequestQueue(ExecutorService pool, XiPuSDKP listener);

    void onSDKRequestQueueStatue(boolean run);

    void onJoinSDKRequestQueue(RequestModel requestModel);
}
