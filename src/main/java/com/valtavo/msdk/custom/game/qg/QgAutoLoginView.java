/*
 * Builds the shared AutoLoginView with no callback, passing the xp_qg_bg_auto mipmap id looked up
 * by name.
 */
package com.valtavo.msdk.custom.game.qg;

import android.app.Activity;

import com.valtavo.msdk.custom.view.AutoLoginView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Auto-login banner in the qg look.
 */
public class QgAutoLoginView extends AutoLoginView {

    public QgAutoLoginView(Activity activity) {
        super(activity, null, XiPuUtil.selectFindRes(activity, "mipmap", "xp_qg_bg_auto"));
    }
}
