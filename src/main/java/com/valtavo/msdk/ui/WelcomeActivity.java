/*
 * Shows a full-screen, center-cropped splash image looked up by resource name through
 * XiPuUtil.selectFindRes, then closes itself after SHOW_TIME milliseconds.
 */
package com.valtavo.msdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.valtavo.msdk.util.XiPuUtil;

/**
 * 闪屏页: 显示启动图, 2 秒后关闭
 */
public class WelcomeActivity extends Activity {

    private static final int SHOW_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView logo = new ImageView(this);
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        logo.setImageResource(XiPuUtil.selectFindRes(this, "mipmap", "xp_welcome"));
        setContentView(logo);
        // The delay is posted on the image view, so finish runs on the main thread once the two
        // seconds pass.
        logo.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, SHOW_TIME);
    }
}
