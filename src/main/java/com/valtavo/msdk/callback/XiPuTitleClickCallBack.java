/*
 * Click on a title view, which is passed as the View.
 */
package com.valtavo.msdk.callback;

import android.view.View;

public interface XiPuTitleClickCallBack {
    void onClick(View view);
}
