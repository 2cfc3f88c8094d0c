/*
 * Keeps the XP size and replaces IdentityView's white drawable with the xp_mr_bg mipmap before
 * build() reads mBgRes.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;

import com.valtavo.msdk.custom.game.def.IdentityView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Real-name panel in the mr look.
 */
public class MrIdentityView extends IdentityView {

    public MrIdentityView(Context context) {
        super(context);
        mBgRes = XiPuUtil.selectFindRes(context, "mipmap", "xp_mr_bg");
    }
}
