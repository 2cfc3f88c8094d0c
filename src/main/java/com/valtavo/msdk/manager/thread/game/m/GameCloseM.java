/*
 * Close countdown contract: set the run flag, then start the countdown on a pool with its
 * listener.
 */
package com.valtavo.msdk.manager.thread.game.m;

import com.valtavo.msdk.manager.thread.game.p.GameCloseP;

import java.util.concurrent.ExecutorService;

/**
 * 退出游戏检查
 */
public interface GameCloseM {
    void onGameCheckCloseStatus(boolean run);

    void onGameCheckCloseConfig(ExecutorService pool, GameCloseP listener);
}
