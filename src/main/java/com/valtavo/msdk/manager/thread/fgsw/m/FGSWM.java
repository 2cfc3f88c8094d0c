/*
 * Contract for the game shield reporter: set the run flag, then start it.
 */
package com.valtavo.msdk.manager.thread.fgsw.m;

import java.util.concurrent.ExecutorService;

/**
 * 游戏盾信息上报
 */
public interface FGSWM {
    void onRunThreadStatus(boolean run);

    void onFGSWGameInfo(ExecutorService pool);
}
