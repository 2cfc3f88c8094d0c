/*
 * The run flag starts false, so onGameCheckCloseStatus(true) must come first. Clearing the flag
 * stops the countdown and skips the close.
 */
package com.valtavo.msdk.manager.thread.game.m.I;

import com.valtavo.msdk.manager.thread.game.m.GameCloseM;
import com.valtavo.msdk.manager.thread.game.p.GameCloseP;

import java.util.concurrent.ExecutorService;

/**
 * The mini-game's countdown: one tick a second, then the close once the time is up.
 */
public class GameCloseMImpl implements GameCloseM {
    private static final int SECONDS = 60;

    private volatile boolean mRun;

    @Override
    public void onGameCheckCloseStatus(boolean run) {
        mRun = run;
    }

    @Override
    public void onGameCheckCloseConfig(ExecutorService pool, final GameCloseP listener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Ticks go 60, 59, ..., 1, each followed by a one-second sleep, so the close
                    // comes about 60 seconds after the start. The listener is called on the pool
                    // thread.
                    for (int second = SECONDS; second > 0 && mRun; second--) {
                        listener.onTimeUpdate(second);
                        Thread.sleep(1000);
                    }
                    if (mRun) {
                        listener.onCloseGameView();
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
            }
        });
    }
}
