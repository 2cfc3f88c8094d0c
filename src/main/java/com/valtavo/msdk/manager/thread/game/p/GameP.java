/*
 * Entry callbacks, which the shown check calls on its pool thread.
 */
package com.valtavo.msdk.manager.thread.game.p;

public interface GameP {
    void onShowGameView();

    void onHideGameView();
}
