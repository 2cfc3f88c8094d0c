/*
 * Countdown callbacks, which the shown task calls on its pool thread.
 */
package com.valtavo.msdk.manager.thread.game.p;

public interface GameCloseP {
    void onTimeUpdate(int second);

    void onCloseGameView();
}
