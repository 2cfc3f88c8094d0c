/*
 * Callers add requests through onJoinSDKRequestQueue from any thread, and one pooled task takes
 * them one at a time, blocking while the queue is empty. A success is routed by the request's tag
 * to the listener, and other tags get no callback. Clearing the run flag takes effect only after
 * the next request arrives, because take() blocks, while an interrupt ends the task at once.
 */
package com.valtavo.msdk.manager.thread.queue.m.I;

import com.valtavo.msdk.manager.thread.queue.m.XiPuSDKM;
import com.valtavo.msdk.manager.thread.queue.p.XiPuSDKP;
import com.valtavo.msdk.model.RequestModel;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends the queued requests one by one. A request that fails is queued again, up to
 * MAX_COUNT tries.
 */
public class XiPuSDKMImpl implements XiPuSDKM {
    private static final String TAG = XiPuSDKMImpl.class.getName();
    private static final int MAX_COUNT = 3;

    private final LinkedBlockingQueue<RequestModel> mQueue = new LinkedBlockingQueue<>();
    // Only onDestroy stops the queue, so it runs from the start.
    private volatile boolean mRun = true;

    @Override
    public void onRunSDKRequestQueue(ExecutorService pool, final XiPuSDKP listener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                while (mRun) {
                    try {
                        send(mQueue.take(), listener);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        SOLogUtil.e(TAG, "request queue Exception: " + e.getMessage());
                    }
                }
            }
        });
    }

    private void send(RequestModel rm, XiPuSDKP listener) throws InterruptedException {
        SOLogUtil.d(TAG, "send " + rm.toString());
        String[] results = NetworkUtil.getInstance().request(rm.getUrl(), rm.getParams());
        if (results == null || !"0".equals(results[0])) {
            // The count holds the earlier failures: count 0 fails and is queued as 1, then 1 as 2,
            // and 2 is dropped because 3 is not below MAX_COUNT. So each request gets three tries.
            if (rm.getCount() + 1 < MAX_COUNT) {
                // The one-second pause holds up the whole queue, and the retry goes to the back,
                // behind requests that are already waiting.
                Thread.sleep(1000);
                mQueue.put(new RequestModel.Builder().setMethod(rm.getMethod()).setUrl(rm.getUrl())
                        .setParams(rm.getParams()).setTag(rm.getTag()).setTimes(rm.getTimes())
                        .setCount(rm.getCount() + 1).build());
            }
            return;
        }
        // Switching on a null tag throws NullPointerException, which the loop logs like any other
        // failure.
        switch (rm.getTag()) {
            case "activate":
                listener.onSDKActivate(results);
                break;
            case "bindIdStatus":
                listener.onSDKUserBindID(results);
                break;
            case "createRole":
            case "loginRole":
            case "upgradeRole":
                // The three role events report to each enabled medium separately, so one request
                // can lead to up to four callbacks.
                if (ParamUtil.isUseKS()) {
                    listener.onSDKReportThird("report_ks", rm);
                }
                if (ParamUtil.isUseGDT()) {
                    listener.onSDKReportThird("report_gdt", rm);
                }
                if (ParamUtil.isUseJrtt()) {
                    listener.onSDKReportThird("report_jrtt", rm);
                }
                if (ParamUtil.isUseUC()) {
                    listener.onSDKReportThird("report_uc", rm);
                }
                break;
        }
    }

    @Override
    public void onSDKRequestQueueStatue(boolean run) {
        mRun = run;
    }

    @Override
    public void onJoinSDKRequestQueue(RequestModel requestModel) {
        mQueue.offer(requestModel);
    }
}
