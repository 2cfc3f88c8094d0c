/*
 * Asks the server for a random account and password as soon as the dialog is built, and shows them
 * through XiPuDialog's resetView(String). mAccount doubles as a ready flag: it stays null until an
 * account arrives, and confirm sends the register request only once it is set. After a successful
 * register the dialog closes and the callback gets onConfirm with this dialog.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.callback.XiPuRandomAccountCallback;
import com.valtavo.msdk.util.NetworkUtil;

/**
 * 一键注册：服务器生成随机账号密码，确认后注册。两个按钮都先关闭本弹窗再回调。
 */
public class XiPuOneKeyRegisterDialog extends XiPuDialog {

    private Activity mActivity;
    private String mAccount, mPassword;

    public XiPuOneKeyRegisterDialog(Activity activity, XiPuDialogCallback callback) {
        super(activity, str(activity, "xp_register_onekey"), null, str(activity, "xp_back"),
                str(activity, "xp_register_now"), Gravity.START, false, callback);
        this.mActivity = activity;
        setCancelable(false);
        resetView();
    }

    /**
     * 重新生成随机账号
     */
    public void resetView() {
        // Cleared first, so a confirm tapped while a new account is on its way is ignored instead
        // of registering the old one.
        mAccount = null;
        NetworkUtil.getInstance().createRandomAccount(mActivity, true, new XiPuRandomAccountCallback() {
            @Override
            public void onSuccess(String account, String password) {
                mAccount = account;
                mPassword = password;
                resetView(str(mActivity, "xp_username") + ": " + account + "\n"
                        + str(mActivity, "xp_password") + ": " + password);
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    @Override
    protected void onCancelClick() {
        dismiss();
        super.onCancelClick();
    }

    @Override
    protected void onConfirmClick() {
        if (mAccount == null) {
            return;
        }
        // Registers exactly the pair that was shown; onConfirm is reached only after the server
        // accepts it.
        NetworkUtil.getInstance().doRegisterAccount(mActivity, mAccount, mPassword, getConfirmTextViewClick(), true, new XiPuNetWorkCallback() {
            @Override
            public void onSuccess() {
                dismiss();
                if (mXiPuDialogCallback != null) {
                    mXiPuDialogCallback.onConfirm(XiPuOneKeyRegisterDialog.this);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
