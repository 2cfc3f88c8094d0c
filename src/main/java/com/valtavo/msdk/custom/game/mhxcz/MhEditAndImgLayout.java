/*
 * The parent's chainable setters are overridden only to return this type, so a chain can reach
 * setLeftIconWidth, setLeftIconHeight and setBgResource before build().
 */
package com.valtavo.msdk.custom.game.mhxcz;

import android.content.Context;

import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * EditAndImgLayout of the MH panels: a mipmap background given by name and a set left-icon size.
 */
public class MhEditAndImgLayout extends EditAndImgLayout {

    private String mBgResource;

    public MhEditAndImgLayout(Context context) {
        super(context);
    }

    @Override
    public MhEditAndImgLayout setHeight(int height) {
        super.setHeight(height);
        return this;
    }

    @Override
    public MhEditAndImgLayout setLayoutWidth(int layoutWidth) {
        super.setLayoutWidth(layoutWidth);
        return this;
    }

    @Override
    public MhEditAndImgLayout setIcon(int icon) {
        super.setIcon(icon);
        return this;
    }

    @Override
    public MhEditAndImgLayout setHint(String hint) {
        super.setHint(hint);
        return this;
    }

    /**
     * The width and height are stored in inherited fields rather than passed to a parent setter.
     */
    public MhEditAndImgLayout setLeftIconWidth(int width) {
        mLeftIconWidth = width;
        return this;
    }

    public MhEditAndImgLayout setLeftIconHeight(int height) {
        mLeftIconHeight = height;
        return this;
    }

    /**
     * Stores a name, not an id; build() resolves it as a mipmap.
     */
    public MhEditAndImgLayout setBgResource(String name) {
        mBgResource = name;
        return this;
    }

    @Override
    public EditAndImgLayout build() {
        // The mipmap background is applied after the parent build, so it overrides any background
        // set there; with no name, the parent's background stays.
        super.build();
        if (mBgResource != null) {
            setBackgroundResource(XiPuUtil.selectFindRes(getContext(), "mipmap", mBgResource));
        }
        return this;
    }
}
