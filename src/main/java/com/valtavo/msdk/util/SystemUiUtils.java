/*
 * Lazily created singleton that makes a dialog's window immersive by setting one combined set of
 * system UI visibility flags on its decor view. It keeps no state beyond the instance itself.
 */
package com.valtavo.msdk.util;

import android.app.Dialog;
import android.view.View;

/**
 * 说明：弹窗沉浸式，隐藏状态栏与导航栏
 */
public class SystemUiUtils {

    private static SystemUiUtils mInstance;

    public static SystemUiUtils getInstance() {
        if (mInstance == null) {
            //加了同步机制能够防止出现多例的可能性
            synchronized (SystemUiUtils.class) {
                if (mInstance == null) {
                    mInstance = new SystemUiUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 在 show() 之前调用
     */
    public void hideSystemUi(Dialog dialog) {
        // The LAYOUT_* flags let content draw where the bars would sit, HIDE_NAVIGATION and
        // FULLSCREEN hide the bars, and IMMERSIVE_STICKY lets a swipe reveal them briefly before
        // they hide again; dialog must not be null.
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
