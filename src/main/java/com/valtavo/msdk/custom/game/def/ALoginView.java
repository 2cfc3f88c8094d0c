/*
 * Adds an optional background override on top of ThirdFullALoginView for the skin subclasses.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.third.ThirdFullALoginView;

/**
 * Default account and password login panel. It is the ThirdFullALoginView panel; skins only set
 * mBgRes to another background.
 */
public class ALoginView extends ThirdFullALoginView {

    // 0 keeps the panel's own background
    protected int mBgRes;

    public ALoginView(Context context) {
        super(context);
    }

    @Override
    public BaseLinearLayout init() {
        super.init();
        if (mBgRes != 0) {
            setBackgroundResource(mBgRes);
        }
        return this;
    }
}
