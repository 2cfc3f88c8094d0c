/*
 * Sets mBgRes to the xp_cq_bg mipmap after the parent constructor returns; ALoginView.init applies
 * it when build() runs.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;

import com.valtavo.msdk.custom.game.def.ALoginView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Account login in the cq look.
 */
public class CqALoginView extends ALoginView {

    public CqALoginView(Context context) {
        super(context);
        mBgRes = XiPuUtil.selectFindRes(context, "mipmap", "xp_cq_bg");
    }
}
