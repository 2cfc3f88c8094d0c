/*
 * Entry check contract: set the run flag, then start checking on a pool.
 */
package com.valtavo.msdk.manager.thread.game.m;

import com.valtavo.msdk.manager.thread.game.p.GameP;

import java.util.concurrent.ExecutorService;

/**
 * 进入游戏检查
 */
public interface GameM {
    void onGameCheckConfigStatus(boolean run);

    void onGameCheckConfig(ExecutorService pool, GameP listener);
}
