package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.util.ParamUtil;

/**
 * 开发者信息弹窗：展示当前 SDK 的配置
 */
public class XiPuDevelopDialog extends XiPuDialog {

    public XiPuDevelopDialog(Activity activity) {
        super(activity, "Developer", null, null, str(activity, "xp_confirm"), Gravity.START, false, null);
    }

    @Override
    public void show() {
        // 每次展示时读取最新的配置
        resetView("app_id: " + ParamUtil.getAppID()
                + "\nchannel: " + ParamUtil.getChannel()
                + "\nsdk_type: " + ParamUtil.getSdkType()
                + "\nsdk_ui: " + ParamUtil.getSdkUI()
                + "\noaid: " + ParamUtil.getOaid()
                + "\nserver: " + XiPuConfigInfo.SERVER_URL);
        super.show();
    }

    @Override
    protected void onConfirmClick() {
        dismiss();
    }
}
