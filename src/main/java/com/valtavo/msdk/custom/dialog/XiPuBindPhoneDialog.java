package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.EditText;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.util.NetworkUtil;

/**
 * 绑定手机弹窗：绑定成功后关闭并回调 onConfirm
 */
public class XiPuBindPhoneDialog extends XiPuDialog {

    private Activity mActivity;
    private EditText mPhone, mCode;

    public XiPuBindPhoneDialog(Activity activity, XiPuDialogCallback callback) {
        super(activity, str(activity, "xp_title_bind_phone"), str(activity, "xp_bind_phone_title"),
                null, str(activity, "xp_bind_phone"), Gravity.START, false, callback);
        this.mActivity = activity;
        mPhone = addEdit("xp_hint_phone", TYPE_PHONE);
        mCode = addCodeEdit(mPhone, "bind");
        setCancelable(false);
    }

    @Override
    protected void onConfirmClick() {
        if (isEmpty(mPhone, "xp_tip_bind_phone_empty") || isEmpty(mCode, "xp_tip_bind_phone_code_empty")) {
            return;
        }
        NetworkUtil.getInstance().bindPhone(mActivity, getConfirmTextViewClick(), text(mPhone), text(mCode), new XiPuNetWorkCallback() {
            @Override
            public void onSuccess() {
                dismiss();
                mXiPuDialogCallback.onConfirm(XiPuBindPhoneDialog.this);
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
