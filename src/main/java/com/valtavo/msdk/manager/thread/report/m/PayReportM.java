/*
 * Pay report contract: set the run flag true, then start the loop.
 */
package com.valtavo.msdk.manager.thread.report.m;

import java.util.concurrent.ExecutorService;

/**
 * 充值上报
 */
public interface PayReportM {
    void onPayReportStatus(boolean run);

    void onRunPayReportHeartBeat(ExecutorService pool);
}
