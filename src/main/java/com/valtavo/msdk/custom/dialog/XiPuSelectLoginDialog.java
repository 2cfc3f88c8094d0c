/*
 * Offers account login or phone login as two stacked choice rows and passes null for both button
 * texts. Each choice closes this dialog and opens the chosen page through DialogUtil. The phone
 * choice first records PAGE_SELECT_LOGIN as the last page, which XiPuRegisterDialog's back button
 * reads to return here.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.util.DialogUtil;

/**
 * 选择登录方式：账号登录或手机登录
 */
public class XiPuSelectLoginDialog extends XiPuDialog {

    private Activity mActivity;
    private TextView mAccountLogin, mPhoneLogin;

    public XiPuSelectLoginDialog(Activity activity) {
        super(activity, str(activity, "xp_select_login_title"), null, null, null, Gravity.CENTER, false, null);
        this.mActivity = activity;
        mPhoneLogin = addChoice(str(activity, "xp_third_phone_login"), "xp_bg_login_but", Color.WHITE);
        mAccountLogin = addChoice(str(activity, "xp_third_account_login"), "xp_round_tv_gray", Color.parseColor("#333333"));
        setCancelable(false);
    }

    private TextView addChoice(String text, String bgName, int color) {
        TextView choice = newButton(text, bgName, color);
        // Rows scale with mWidth: at 800 px each row is 96 px high with a 32 px gap above it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mWidth * 0.12));
        params.topMargin = (int) (mWidth * 0.04);
        mBody.addView(choice, params);
        return choice;
    }

    @Override
    public void onClick(View v) {
        if (v == mAccountLogin) {
            dismiss();
            DialogUtil.getInstance().showSDKLoginView(mActivity);
        } else if (v == mPhoneLogin) {
            dismiss();
            // 手机登录页返回时回到本页
            DialogUtil.setLastPage(DialogUtil.PAGE_SELECT_LOGIN);
            DialogUtil.getInstance().showPhoneLoginDialog(mActivity);
        }
    }
}
