/*
 * Builds the shared AutoLoginView with no callback, passing the xp_jh_auto_login_bg mipmap id
 * looked up by name.
 */
package com.valtavo.msdk.custom.game.jh;

import android.app.Activity;

import com.valtavo.msdk.custom.view.AutoLoginView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Auto-login banner in the jh look.
 */
public class JhAutoLoginView extends AutoLoginView {

    public JhAutoLoginView(Activity activity) {
        super(activity, null, XiPuUtil.selectFindRes(activity, "mipmap", "xp_jh_auto_login_bg"));
    }
}
