/*
 * Unlike the other auto-login skins, passes the caller's XiPuAutoLoginCallback through to
 * AutoLoginView, together with the xp_mh_auto_login_bg mipmap id.
 */
package com.valtavo.msdk.custom.game.mhxcz;

import android.app.Activity;

import com.valtavo.msdk.callback.XiPuAutoLoginCallback;
import com.valtavo.msdk.custom.view.AutoLoginView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Auto-login banner in the MH look.
 */
public class MhAutoLoginView extends AutoLoginView {

    public MhAutoLoginView(Activity activity, XiPuAutoLoginCallback callback) {
        super(activity, callback, XiPuUtil.selectFindRes(activity, "mipmap", "xp_mh_auto_login_bg"));
    }
}
