/*
 * One pooled task checks the shared config every five seconds while mRun is true, and
 * onGameCheckConfigStatus(true) must set that flag before onGameCheckConfig is called. The local
 * shown flag makes onShowGameView fire once per task, however many checks pass. The first check
 * that finds no entry calls onHideGameView and ends the task, so the entry only comes back when
 * onGameCheckConfig is called again.
 */
package com.valtavo.msdk.manager.thread.game.m.I;

import android.text.TextUtils;

import com.valtavo.msdk.manager.thread.game.m.GameM;
import com.valtavo.msdk.manager.thread.game.p.GameP;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.concurrent.ExecutorService;

/**
 * Shows the mini-game entry while the config offers one (game_outer_config with an open_url),
 * and hides it when the config no longer does.
 */
public class GameMImpl implements GameM {
    private static final String TAG = GameMImpl.class.getName();
    private static final long INTERVAL = 5 * 1000;

    private volatile boolean mRun;

    @Override
    public void onGameCheckConfigStatus(boolean run) {
        mRun = run;
    }

    @Override
    public void onGameCheckConfig(ExecutorService pool, final GameP listener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                boolean shown = false;
                while (mRun) {
                    try {
                        ConfigModel config = ParamUtil.getConfigModel();
                        if (config != null && config.getGame_outer_config() != null
                                && !TextUtils.isEmpty(config.getGame_outer_config().getOpen_url())) {
                            if (!shown) {
                                shown = true;
                                listener.onShowGameView();
                            }
                        } else {
                            // This also fires when the entry was never shown, for example when the
                            // config is still null at the first check.
                            listener.onHideGameView();
                            return;
                        }
                    } catch (Exception e) {
                        SOLogUtil.e(TAG, "game check Exception: " + e.getMessage());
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
}
