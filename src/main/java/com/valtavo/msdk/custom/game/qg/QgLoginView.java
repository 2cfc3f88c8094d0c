/*
 * Sets mBgRes to the xp_qg_bg mipmap after the parent constructor returns; ALoginView.init applies
 * it when build() runs.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;

import com.valtavo.msdk.custom.game.def.ALoginView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Account login in the qg look.
 */
public class QgLoginView extends ALoginView {

    public QgLoginView(Context context) {
        super(context);
        mBgRes = XiPuUtil.selectFindRes(context, "mipmap", "xp_qg_bg");
    }
}
