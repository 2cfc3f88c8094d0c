/*
 * One pooled task loops while mRun is true: it reads the transmit data, posts it with the common
 * parameters, then sleeps a minute. mRun starts false, so onRunThreadStatus(true) has to come
 * before onFGSWGameInfo or the task ends at once. Setting mRun to false stops the loop after the
 * current sleep.
 */
package com.valtavo.msdk.manager.thread.fgsw.m.l;

import android.text.TextUtils;

import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.manager.invoke.fgsw.FGSWPkgConfig;
import com.valtavo.msdk.manager.thread.fgsw.m.FGSWM;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * Reports the game shield's transmit data to the server once a minute.
 */
public class FGSWMImpl implements FGSWM {
    private static final String TAG = FGSWMImpl.class.getName();
    private static final long INTERVAL = 60 * 1000;

    private volatile boolean mRun;

    @Override
    public void onRunThreadStatus(boolean run) {
        mRun = run;
    }

    @Override
    public void onFGSWGameInfo(ExecutorService pool) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // The first report goes out as soon as the task starts, not after the first
                // minute.
                while (mRun) {
                    try {
                        String data = FGSWPkgConfig.getInstance().getTransmitData();
                        // Empty data skips the request but still waits the full interval, and the
                        // server's reply is not read.
                        if (!TextUtils.isEmpty(data)) {
                            HashMap<String, String> params = NetworkUtil.getInstance().commonParams(ParamUtil.getContext());
                            params.put("transmit_data", data);
                            NetworkUtil.getInstance().request(XiPuConfigInfo.FGSW_REPORT_URL, params);
                        }
                    } catch (Exception e) {
                        SOLogUtil.e(TAG, "fgsw Exception: " + e.getMessage());
                    }
                    try {
                        Thread.sleep(INTERVAL);
                    } catch (InterruptedException e) {
                        // An interrupt during the sleep ends the task at once.
                        return;
                    }
                }
            }
        });
    }
}
