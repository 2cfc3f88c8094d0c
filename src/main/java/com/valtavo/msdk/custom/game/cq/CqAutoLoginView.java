/*
 * Builds the shared AutoLoginView with no callback, passing the xp_cq_bg_auto mipmap id looked up
 * by name.
 */
package com.valtavo.msdk.custom.game.cq;

import android.app.Activity;

import com.valtavo.msdk.custom.view.AutoLoginView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Auto-login banner in the cq look.
 */
public class CqAutoLoginView extends AutoLoginView {

    public CqAutoLoginView(Activity activity) {
        super(activity, null, XiPuUtil.selectFindRes(activity, "mipmap", "xp_cq_bg_auto"));
    }
}
