/*
 * Keeps the XP size and replaces IdentityView's white drawable with the xp_cq_bg mipmap before
 * build() reads mBgRes.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;

import com.valtavo.msdk.custom.game.def.IdentityView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Real-name panel in the cq look.
 */
public class CqIdentityView extends IdentityView {

    public CqIdentityView(Context context) {
        super(context);
        mBgRes = XiPuUtil.selectFindRes(context, "mipmap", "xp_cq_bg");
    }
}
