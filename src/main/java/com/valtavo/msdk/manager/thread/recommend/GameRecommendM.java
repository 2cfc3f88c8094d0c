/*
 * Recommend contract: set the run flag true, then start the loop on a pool with its listener.
 */
package com.valtavo.msdk.manager.thread.recommend;

import com.valtavo.msdk.manager.thread.recommend.p.GameRecommendP;

import java.util.concurrent.ExecutorService;

/**
 * 推荐游戏
 */
public interface GameRecommendM {
    void onGameRecommendStatus(boolean run);

    void onRunGameRecommend(ExecutorService pool, GameRecommendP listener);
}
