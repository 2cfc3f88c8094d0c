/*
 * Click on a menu view, which is passed as the View.
 */
package com.valtavo.msdk.callback;

import android.view.View;

public interface XiPuEditAndImgCallBack {
    void onMenuClick(View view);
}
