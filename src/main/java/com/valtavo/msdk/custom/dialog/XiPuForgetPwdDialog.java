package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.EditText;

import com.valtavo.msdk.callback.XiPuForgetPawDialogCallback;
import com.valtavo.msdk.callback.XiPuRandomAccountCallback;
import com.valtavo.msdk.util.NetworkUtil;

/**
 * 找回密码：手机号 + 验证码 + 新密码。成功后以服务端答复的账号回调。
 */
public class XiPuForgetPwdDialog extends XiPuDialog {

    private Activity mActivity;
    private XiPuForgetPawDialogCallback mCallback;
    private EditText mPhone, mCode, mPassword;

    public XiPuForgetPwdDialog(Activity activity, XiPuForgetPawDialogCallback callback) {
        super(activity, str(activity, "xp_forget_password"), str(activity, "xp_forget_pwd_tips"),
                str(activity, "xp_back"), str(activity, "xp_confirm"), Gravity.START, false, null);
        this.mActivity = activity;
        this.mCallback = callback;
        mPhone = addEdit("xp_hint_phone", TYPE_PHONE);
        mCode = addCodeEdit(mPhone, "forget");
        mPassword = addEdit("xp_hint_foorgrt_phone_pwd", TYPE_PASSWORD);
        setCancelable(false);
    }

    /**
     * 清空输入
     */
    public void resetView() {
        mPhone.setText("");
        mCode.setText("");
        mPassword.setText("");
    }

    @Override
    protected void onCancelClick() {
        dismiss();
        mCallback.onCancel(this);
    }

    @Override
    protected void onConfirmClick() {
        if (isEmpty(mPhone, "xp_tip_phone_empty") || isEmpty(mCode, "xp_tip_code_empty")
                || isEmpty(mPassword, "xp_tip_new_password_empty")) {
            return;
        }
        NetworkUtil.getInstance().resetPassword(mActivity, getConfirmTextViewClick(), text(mPhone), text(mCode), text(mPassword), new XiPuRandomAccountCallback() {
            @Override
            public void onSuccess(String account, String password) {
                dismiss();
                mCallback.onConfirm(XiPuForgetPwdDialog.this, account);
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }
}
