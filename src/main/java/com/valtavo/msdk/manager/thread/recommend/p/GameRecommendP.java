/*
 * Gets each recommendation after it is stored, on the pool thread.
 */
package com.valtavo.msdk.manager.thread.recommend.p;

import com.valtavo.msdk.model.GameRecommendModel;

public interface GameRecommendP {
    void onShowGameRecommend(GameRecommendModel gameRecommendModel);
}
