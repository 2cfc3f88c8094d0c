/*
 * Keeps the XP size and replaces IdentityView's white drawable with the xp_qg_bg mipmap before
 * build() reads mBgRes.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;

import com.valtavo.msdk.custom.game.def.IdentityView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Real-name panel in the qg look.
 */
public class QgIdentityView extends IdentityView {

    public QgIdentityView(Context context) {
        super(context);
        mBgRes = XiPuUtil.selectFindRes(context, "mipmap", "xp_qg_bg");
    }
}
