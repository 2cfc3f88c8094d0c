/*
 * A pooled task loops while mRun is true, so onPayReportStatus(true) must come before
 * onRunPayReportHeartBeat. The loop checks right away and then every 30000 ms, and rounds without
 * a logged-in user skip the request and only wait. Each successful reply lists orders, and every
 * order goes to GDTUtils, JRTTUtils and KSUtils in turn. The JRTTUtils call also gets the order
 * number and XiPuUtil.mActivity.
 */
package com.valtavo.msdk.manager.thread.report.m.l;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.manager.thread.report.m.PayReportM;
import com.valtavo.msdk.util.GDTUtils;
import com.valtavo.msdk.util.JRTTUtils;
import com.valtavo.msdk.util.KSUtils;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * Every half minute asks the server for the user's paid orders that the ad media have not heard
 * of yet, and reports each one (amount in fen) to the ad media.
 */
public class PayReportMImpl implements PayReportM {
    private static final String TAG = PayReportMImpl.class.getName();
    private static final long INTERVAL = 30 * 1000;

    private volatile boolean mRun;

    @Override
    public void onPayReportStatus(boolean run) {
        mRun = run;
    }

    @Override
    public void onRunPayReportHeartBeat(ExecutorService pool) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                while (mRun) {
                    try {
                        if (ParamUtil.getUserModel() != null) {
                            report();
                        }
                    } catch (Exception e) {
                        SOLogUtil.e(TAG, "pay report Exception: " + e.getMessage());
                    }
                    try {
                        Thread.sleep(INTERVAL);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
    }

    /**
     * Only called with a user present, since it reads the openid without a null check.
     */
    private void report() {
        HashMap<String, String> params = NetworkUtil.getInstance().commonParams(ParamUtil.getContext());
        params.put("openid", ParamUtil.getUserModel().getOpenid());
        String[] results = NetworkUtil.getInstance().request(XiPuConfigInfo.PAY_REPORT_URL, params);
        if (results == null || !"0".equals(results[0])) {
            return;
        }
        // results[1] must be a JSON object. A missing orders array ends the loop at once, and a
        // parse error goes up to run(), which logs it.
        JSONArray orders = JSON.parseObject(results[1]).getJSONArray("orders");
        for (int i = 0; orders != null && i < orders.size(); i++) {
            JSONObject order = orders.getJSONObject(i);
            // getLongValue gives 0 when amount is missing, so such an order is still reported, as
            // 0 fen.
            long fen = order.getLongValue("amount");
            // each report checks its own media switch
            GDTUtils.getInstance().gdtPayReport(fen);
            JRTTUtils.getInstance().jrttPayReport(XiPuUtil.mActivity, order.getString("out_trade_no"), fen);
            KSUtils.getInstance().onKSPayReport(fen);
        }
    }
}
