/*
 * Base for SDK screens that fixes the setup order: views are built first, then data from the
 * launching Intent is applied, then listeners are attached and initial work starts; releaseView
 * runs before the framework's own teardown.
 */
package com.valtavo.msdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * SDK 页面基类: onCreate 依次调用 initView、initData、initListener、initExecute, onDestroy 调用 releaseView
 */
public abstract class XiPuBaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initData receives null when the Intent carries no extras.
        initData(getIntent().getExtras());
        initListener();
        initExecute();
    }

    @Override
    protected void onDestroy() {
        releaseView();
        super.onDestroy();
    }

    public abstract void initView();

    public abstract void initData(Bundle bundle);

    public abstract void initListener();

    public abstract void releaseView();

    public abstract void initExecute();
}
