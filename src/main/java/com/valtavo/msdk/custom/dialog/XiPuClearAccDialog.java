package com.valtavo.msdk.custom.dialog;

import android.content.Context;
import android.view.Gravity;

import com.valtavo.msdk.callback.XiPuDialogCallback;

/**
 * 注销账号确认弹窗
 */
public class XiPuClearAccDialog extends XiPuDialog {

    public XiPuClearAccDialog(Context context, XiPuDialogCallback callback) {
        super(context, str(context, "xp_is_delete"), str(context, "xp_delete_acc_msg"),
                str(context, "xp_delete_cancel"), str(context, "xp_delete_confirm"), Gravity.CENTER_VERTICAL, false, callback);
        setCancelable(false);
    }
}
