/*
 * Sets mBgRes to the xp_mr_bg mipmap after the parent constructor returns; ALoginView.init applies
 * it when build() runs.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;

import com.valtavo.msdk.custom.game.def.ALoginView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Account login in the mr look.
 */
public class MrLoginView extends ALoginView {

    public MrLoginView(Context context) {
        super(context);
        mBgRes = XiPuUtil.selectFindRes(context, "mipmap", "xp_mr_bg");
    }
}
