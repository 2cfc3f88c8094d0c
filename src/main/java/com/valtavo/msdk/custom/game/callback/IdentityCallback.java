/*
 * Receives IdentityView's confirm, which is sent only when name and card are both non-empty.
 */
package com.valtavo.msdk.custom.game.callback;

import android.view.View;

public interface IdentityCallback {
    void onConfirm(View view, String name, String card);
}
