/*
 * Keeps the XP size and replaces IdentityView's white drawable with the xp_jh_identity_bg mipmap
 * before build() reads mBgRes.
 */
package com.valtavo.msdk.custom.game.jh;

import android.content.Context;

import com.valtavo.msdk.custom.game.def.IdentityView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Real-name panel in the jh look.
 */
public class JhIdentityView extends IdentityView {

    public JhIdentityView(Context context) {
        super(context);
        mBgRes = XiPuUtil.selectFindRes(context, "mipmap", "xp_jh_identity_bg");
    }
}
