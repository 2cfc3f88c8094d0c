/*
 * Reuses QuickAccountLoginView and changes only its background, after the parent has built its
 * children.
 */
package com.valtavo.msdk.custom.game.jh;

import android.content.Context;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.game.callback.QuickPhoneLoginCallback;
import com.valtavo.msdk.custom.game.def.QuickAccountLoginView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Quick saved-account login in the jh look.
 */
public class JhQuickAccountLoginView extends QuickAccountLoginView {

    public JhQuickAccountLoginView(Context context) {
        super(context);
    }

    @Override
    public LinearLayout init() {
        // The jh background is set after super.init(), so it replaces any background the parent
        // set.
        super.init();
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_small_bg"));
        return this;
    }

    @Override
    public JhQuickAccountLoginView setCallback(QuickPhoneLoginCallback quickPhoneLoginCallback) {
        super.setCallback(quickPhoneLoginCallback);
        return this;
    }
}
