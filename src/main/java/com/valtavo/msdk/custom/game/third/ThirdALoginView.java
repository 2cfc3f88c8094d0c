/*
 * The same ALoginView panel, with the xp_bg_third_login drawable rather than a mipmap as mBgRes,
 * applied by ALoginView.init at build().
 */
package com.valtavo.msdk.custom.game.third;

import android.content.Context;

import com.valtavo.msdk.custom.game.def.ALoginView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Account login of SDK UI 12, in the third-login look.
 */
public class ThirdALoginView extends ALoginView {

    public ThirdALoginView(Context context) {
        super(context);
        mBgRes = XiPuUtil.selectFindRes(context, "drawable", "xp_bg_third_login");
    }
}
