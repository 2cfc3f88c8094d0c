package com.valtavo.msdk.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * 网页页面: 用 PayDialog 打开 url(附带公共参数), 页面关闭时结束
 */
public class BrowserActivity extends Activity {

    private PayDialog mPayDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("orientation")) {
            setRequestedOrientation(intent.getIntExtra("orientation", 0));
        }
        mPayDialog = new PayDialog(this, intent.getStringExtra("url"), null,
                intent.getBooleanExtra("is_close_view", false),
                intent.getBooleanExtra("mini_game_task", false), null);
        mPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mPayDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
        super.onDestroy();
    }
}
