/*
 * Uses the larger MH size, 500x300 dp before scaling, through IdentityView's protected
 * constructor, with the xp_mh_big_bg mipmap as the background.
 */
package com.valtavo.msdk.custom.game.mhxcz;

import android.content.Context;

import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.def.IdentityView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Real-name panel in the MH look.
 */
public class MhIdentityView extends IdentityView {

    public MhIdentityView(Context context) {
        super(context, BaseSize.MH);
        mBgRes = XiPuUtil.selectFindRes(context, "mipmap", "xp_mh_big_bg");
    }
}
