/*
 * A pooled task loops while mRun is true, so onSDKHeartBeatStatus(true) must come before
 * onRunSDKHeartBeat. Each round, if a user is logged in, it posts the common parameters plus the
 * user's openid and access token, and passes a successful reply to the listener on the pool
 * thread. With no user logged in, the round only waits. The first heartbeat goes out as soon as
 * the task starts, and the next ones follow a minute apart.
 */
package com.valtavo.msdk.manager.thread.heartbeat.m.I;

import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.manager.thread.heartbeat.m.XiPuSDKHBM;
import com.valtavo.msdk.manager.thread.heartbeat.p.XiPuSDKHBP;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * Sends the logged-in user's heartbeat once a minute; the reply carries the anti-addiction notice.
 */
public class XiPuSDKHBMImpl implements XiPuSDKHBM {
    private static final String TAG = XiPuSDKHBMImpl.class.getName();
    private static final long INTERVAL = 60 * 1000;

    private volatile boolean mRun;

    @Override
    public void onSDKHeartBeatStatus(boolean run) {
        mRun = run;
    }

    @Override
    public void onRunSDKHeartBeat(ExecutorService pool, final XiPuSDKHBP listener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                while (mRun) {
                    try {
                        if (ParamUtil.getUserModel() != null) {
                            HashMap<String, String> params = NetworkUtil.getInstance().commonParams(ParamUtil.getContext());
                            params.put("openid", ParamUtil.getUserModel().getOpenid());
                            params.put("token", ParamUtil.getUserModel().getAccessToken());
                            String[] results = NetworkUtil.getInstance().request(XiPuConfigInfo.HEARTBEAT_URL, params);
                            // A first element of "0" marks success. Any other reply, or null, is
                            // dropped without a retry, and the next try comes a minute later.
                            if (results != null && "0".equals(results[0])) {
                                listener.onSDKHeartBeat(results);
                            }
                        }
                    } catch (Exception e) {
                        SOLogUtil.e(TAG, "heartbeat Exception: " + e.getMessage());
                    }
                    try {
                        Thread.sleep(INTERVAL);
                    } catch (InterruptedException e) {
                        // An interrupt during the sleep ends the task.
                        return;
                    }
                }
            }
        });
    }
}
