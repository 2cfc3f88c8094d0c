/*
 * Builds the shared AutoLoginView with no callback, passing the xp_mr_bg_auto mipmap id looked up
 * by name.
 */
package com.valtavo.msdk.custom.game.mr;

import android.app.Activity;

import com.valtavo.msdk.custom.view.AutoLoginView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Auto-login banner in the mr look.
 */
public class MrAutoLoginView extends AutoLoginView {

    public MrAutoLoginView(Activity activity) {
        super(activity, null, XiPuUtil.selectFindRes(activity, "mipmap", "xp_mr_bg_auto"));
    }
}
