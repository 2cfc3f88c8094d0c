/*
 * Sets mBgRes to the xp_jh_big_bg mipmap after the parent constructor returns; ALoginView.init
 * applies it when build() runs.
 */
package com.valtavo.msdk.custom.game.jh;

import android.content.Context;

import com.valtavo.msdk.custom.game.def.ALoginView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Account login in the jh look.
 */
public class JHALoginView extends ALoginView {

    public JHALoginView(Context context) {
        super(context);
        mBgRes = XiPuUtil.selectFindRes(context, "mipmap", "xp_jh_big_bg");
    }
}
