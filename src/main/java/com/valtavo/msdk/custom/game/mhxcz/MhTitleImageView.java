/*
 * Replaces TitleView's text title with an image by overriding the createTitle hook, and keeps the
 * rest of TitleView's build. setTitle takes a resource id instead of text and is read when
 * createTitle runs. The other setters are overridden only so that chains keep this type.
 */
package com.valtavo.msdk.custom.game.mhxcz;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.view.TitleView;

/**
 * TitleView of the MH panels: the title is an image.
 */
public class MhTitleImageView extends TitleView {

    private int mTitleRes;

    public MhTitleImageView(Context context) {
        super(context);
    }

    public MhTitleImageView setTitle(int resId) {
        mTitleRes = resId;
        return this;
    }

    @Override
    public MhTitleImageView setShowCancel(boolean showCancel) {
        super.setShowCancel(showCancel);
        return this;
    }

    @Override
    public MhTitleImageView setLayoutWidth(int layoutWidth) {
        super.setLayoutWidth(layoutWidth);
        return this;
    }

    @Override
    public MhTitleImageView setLayoutHeight(int layoutHeight) {
        super.setLayoutHeight(layoutHeight);
        return this;
    }

    @Override
    public MhTitleImageView setTitleViewListener(XiPuTitleViewCallBack callBack) {
        super.setTitleViewListener(callBack);
        return this;
    }

    @Override
    public MhTitleImageView setTitleClickListener(XiPuTitleClickCallBack callBack) {
        super.setTitleClickListener(callBack);
        return this;
    }

    @Override
    public MhTitleImageView build() {
        super.build();
        return this;
    }

    @Override
    protected View createTitle(int height) {
        // Gets the title height from the parent; a fifth of it goes to padding above and a fifth
        // below, so at 100 px the image has 60 px.
        ImageView imageView = new ImageView(getContext());
        // Keeps the image's aspect ratio when its bounds are fitted to the space.
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(mTitleRes);
        imageView.setPadding(0, height / 5, 0, height / 5);
        return imageView;
    }
}
