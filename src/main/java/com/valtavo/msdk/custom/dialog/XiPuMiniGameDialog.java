/*
 * Shows the mini-game completion notice as a centered XiPuDialog with only a confirm button, then
 * reskins it. The constructor swaps the backgrounds of mBody's parent container and of the confirm
 * button to the mini-game drawables, which are looked up by name.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 小游戏任务完成弹窗：确认后由回调关闭小游戏，返回键只关闭本弹窗
 */
public class XiPuMiniGameDialog extends XiPuDialog {

    public XiPuMiniGameDialog(Activity activity, XiPuDialogCallback callback) {
        super(activity, str(activity, "xp_mini_game_title"), str(activity, "xp_mini_game_hint"),
                null, str(activity, "xp_mini_game_confirm"), Gravity.CENTER, false, callback);
        ((View) mBody.getParent()).setBackgroundResource(XiPuUtil.selectFindRes(activity, "drawable", "xp_bg_mini_game"));
        getConfirmBg().setBackgroundResource(XiPuUtil.selectFindRes(activity, "drawable", "xp_bg_mini_game_confirm"));
    }
}
