/*
 * A pooled task loops while mRun is true, so onGameRecommendStatus(true) must come first. The
 * first request goes out when the task starts, and the next ones follow 600000 ms (ten minutes)
 * apart. A guest request carries only the common parameters, and a logged-in one adds the openid.
 * Each success replaces the model kept in ParamUtil and is then passed to the listener on the pool
 * thread.
 */
package com.valtavo.msdk.manager.thread.recommend.l;

import com.alibaba.fastjson.JSON;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.manager.thread.recommend.GameRecommendM;
import com.valtavo.msdk.manager.thread.recommend.p.GameRecommendP;
import com.valtavo.msdk.model.GameRecommendModel;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * Asks the server for the recommended game every ten minutes and keeps the answer for the
 * recommend dialogs before it tells the listener.
 */
public class GameRecommendMImpl implements GameRecommendM {
    private static final String TAG = GameRecommendMImpl.class.getName();
    private static final long INTERVAL = 10 * 60 * 1000;

    private volatile boolean mRun;

    @Override
    public void onGameRecommendStatus(boolean run) {
        mRun = run;
    }

    @Override
    public void onRunGameRecommend(ExecutorService pool, final GameRecommendP listener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                while (mRun) {
                    try {
                        HashMap<String, String> params = NetworkUtil.getInstance().commonParams(ParamUtil.getContext());
                        if (ParamUtil.getUserModel() != null) {
                            params.put("openid", ParamUtil.getUserModel().getOpenid());
                        }
                        String[] results = NetworkUtil.getInstance().request(XiPuConfigInfo.GAME_RECOMMEND_URL, params);
                        if (results != null && "0".equals(results[0])) {
                            // results[1] is the JSON body. A parse failure or a listener exception
                            // is logged and the loop carries on after the sleep, and the stored
                            // model stays as it was when parsing fails.
                            GameRecommendModel model = JSON.parseObject(results[1], GameRecommendModel.class);
                            ParamUtil.setGameRecommendModel(model);
                            listener.onShowGameRecommend(model);
                        }
                    } catch (Exception e) {
                        SOLogUtil.e(TAG, "game recommend Exception: " + e.getMessage());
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
