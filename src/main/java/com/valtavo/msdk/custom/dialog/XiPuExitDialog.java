package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.valtavo.msdk.callback.XiPuDialogCallback;

/**
 * 自定义退出弹窗：继续游戏 / 退出游戏
 */
public class XiPuExitDialog extends XiPuDialog {

    public XiPuExitDialog(Activity activity, XiPuDialogCallback callback) {
        super(activity, str(activity, "xp_dialog_tip"), str(activity, "xp_is_exit"),
                str(activity, "xp_continue_game"), str(activity, "xp_quit_game"), Gravity.CENTER, false, callback);
    }
}
