/*
 * Phone number and code login built with no dialog callback, so its outcomes go through DialogUtil
 * and the SDK handler instead. Back closes it and reopens the page it came from. Confirm checks
 * that both fields are filled, sends them to phoneLogin and, on success, posts SDK_LOGIN_SUCCESS
 * to the XiPuSDK handler.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.EditText;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.NetworkUtil;

/**
 * 手机号 + 验证码登录，新号码由服务器注册
 */
public class XiPuRegisterDialog extends XiPuDialog {

    private Activity mActivity;
    private EditText mPhone, mCode;

    public XiPuRegisterDialog(Activity activity) {
        super(activity, str(activity, "xp_phone_login_or_register"), null, str(activity, "xp_back"),
                str(activity, "xp_phone_login_but"), Gravity.CENTER, false, null);
        this.mActivity = activity;
        mPhone = addEdit("xp_hint_phone", TYPE_PHONE);
        mCode = addCodeEdit(mPhone, "login");
        setCancelable(false);
    }

    @Override
    protected void onCancelClick() {
        dismiss();
        // 从选择登录页进入时返回选择页，否则返回账号登录
        if (DialogUtil.PAGE_SELECT_LOGIN.equals(DialogUtil.getLastPage())) {
            DialogUtil.getInstance().showSelectSDKLoginView(mActivity);
        } else {
            DialogUtil.getInstance().showSDKLoginView(mActivity);
        }
    }

    @Override
    protected void onConfirmClick() {
        // Phone is checked before code, so with both empty only the phone check runs; either
        // failing stops before any request is made.
        if (isEmpty(mPhone, "xp_tip_phone_empty") || isEmpty(mCode, "xp_tip_code_empty")) {
            return;
        }
        NetworkUtil.getInstance().phoneLogin(mActivity, getConfirmTextViewClick(), text(mPhone), text(mCode), new XiPuNetWorkCallback() {
            @Override
            public void onSuccess() {
                // Closes before posting the message, so the login-success handling starts with
                // this dialog already gone.
                dismiss();
                XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
