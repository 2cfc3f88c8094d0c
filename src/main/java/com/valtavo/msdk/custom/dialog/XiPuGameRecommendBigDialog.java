/*
 * Shows a game recommendation dialog in which a 30-frame mipmap animation plays first, then gives
 * way to a remotely loaded ad image with a close button. The ad image, the close button and the
 * container are sized as fixed fractions of the screen height, and the square animation is sized
 * from the shorter screen side. The animation starts on a window focus change or in resetView, and
 * this dialog is passed as the listener so that onAnimEnd can swap the views. A tap on the
 * container reports onConfirm and the close button reports onCancel, which leaves dismissal to the
 * callback.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.view.AnimationImageView;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏推荐大图弹窗
 */

public class XiPuGameRecommendBigDialog extends Dialog implements AnimationImageView.OnFrameAnimationListener {

    private final static String TAG = XiPuGameRecommendBigDialog.class.getName();

    private Context mContext;

    /**
     * 根节点
     */
    private RelativeLayout mRootLayout;

    /**
     * 游戏推荐图片View
     */
    private AnimationImageView mGameRecommendImg;

    /**
     * 广告图及关闭图
     */
    private ImageView closeImg;
    private ImageView adImg;
    /**
     * Image source passed to Glide, fetched again each time initView rebuilds the tree.
     */
    private String adImgUrl;
    /**
     * Frame ids in playback order, recreated on every initView call.
     */
    private List<Integer> resourceIdList;
    private XiPuDialogCallback xiPuDialogCallback;


    public XiPuGameRecommendBigDialog(Context context, String adImgUrl, XiPuDialogCallback xiPuDialogCallback) {
        // The dialog theme is resolved by resource name at runtime rather than through a compiled
        // R reference.
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_Mask_NavigateDialog"));
        this.mContext = context;
        this.adImgUrl = adImgUrl;
        this.xiPuDialogCallback = xiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(initView());
        // The back key cannot close the dialog, so the callbacks are the only way out.
        this.setCancelable(false);
    }

    /**
     * Throws the old tree away and builds a fresh one, so the ad and close button are hidden again
     * and the animation must play from the start.
     */
    public void resetView() {
        if (mRootLayout != null) {
            mRootLayout.removeAllViews();
        }
        this.setContentView(initView());
        // A window that already has focus gets no focus change to start the new animation.
        if (getWindow().getDecorView().hasWindowFocus()) {
            mGameRecommendImg.loadAnimation(this);
        }
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mContext);
        // Being clickable, the root takes taps that land outside the container, so they reach
        // neither callback.
        mRootLayout.setClickable(true);
        int height = SODensityUtil.getScreenHeight(mContext);
        // 整体视图
        RelativeLayout containerLayout = new RelativeLayout(mContext);
        // For a 1080-pixel screen height the container is (int)(1080 × 1.34266) = 1450 pixels
        // wide, and the ad below is 1415 × 940.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (height * 1.34266), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // 广告位
        adImg = new ImageView(mContext);
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams((int) (height * 1.31066), (int) (0.87066 * height));
        adImg.setLayoutParams(imgLayoutParams);
        // The image loads asynchronously while the view is still invisible, so it has time to
        // arrive before onAnimEnd reveals it.
        Glide.with(mContext).load(adImgUrl).into(adImg);
        containerLayout.addView(adImg, imgLayoutParams);
        // Any tap on the container that a child does not consume, the ad included, counts as a
        // confirm.
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xiPuDialogCallback.onConfirm(XiPuGameRecommendBigDialog.this);
            }
        });
        // 关闭按钮 (大小和边距按屏幕高度比例计算)
        closeImg = new ImageView(mContext);
        closeImg.setImageResource(SOCommonUtil.getRes4Mip(mContext, "xp_icon_game_recomment_close"));
        // At a height of 1080 the close button is 71 pixels square, with a 129-pixel right margin
        // and a 100-pixel top margin.
        RelativeLayout.LayoutParams closeImgLayoutParams = new RelativeLayout.LayoutParams((int) (height * 0.0666), (int) (height * 0.0666));
        closeImgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImgLayoutParams.rightMargin = (int) (height * 0.12);
        closeImgLayoutParams.topMargin = (int) (height * 0.09333);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Halts the frames before cancelling, in case the close button is tapped while the
                // animation is still running.
                if (mGameRecommendImg.getAnimationDrawable() != null) {
                    mGameRecommendImg.getAnimationDrawable().stop();
                }
                xiPuDialogCallback.onCancel(XiPuGameRecommendBigDialog.this);
            }
        });
        containerLayout.addView(closeImg, closeImgLayoutParams);
        // Both stay hidden until onAnimEnd shows them.
        adImg.setVisibility(View.INVISIBLE);
        closeImg.setVisibility(View.INVISIBLE);
        // 帧动画
        mGameRecommendImg = new AnimationImageView(mContext);
        int width = SODensityUtil.getScreenWidth(mContext);
        // Clamps to the shorter side so the square animation fits in either orientation; for
        // example 1920 × 1080 gives 1080 and 864-pixel frames. The container and the ad have
        // already been sized from the unclamped height.
        if (height > width) {
            height = width;
        }
        int animationHeight = (int) (height * 0.8);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(animationHeight, animationHeight);
        imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        resourceIdList = new ArrayList<>();
        // Frames xp_explode_1 through xp_explode_30, each resolved by name.
        for (int i = 1; i <= 30; i++) {
            resourceIdList.add(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_explode_" + i));
        }
        // The frame list is bound to the drawable before the view is attached, so loadAnimation
        // later has its frames ready.
        mGameRecommendImg.getAnimationDrawable().setAnimation(mGameRecommendImg, resourceIdList);
        containerLayout.addView(mGameRecommendImg, imageLayoutParams);
        mRootLayout.addView(containerLayout, layoutParams);
        return mRootLayout;
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before the window appears, and any exception is printed and
            // swallowed, so a failed show never reaches the caller.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onAnimStart() {

    }

    /**
     * Called through the listener handed to loadAnimation. Marking the animation GONE removes it
     * from layout, leaving the ad and the close button in its place.
     */
    @Override
    public void onAnimEnd() {
        // 动画结束，显示广告图和关闭图
        adImg.setVisibility(View.VISIBLE);
        closeImg.setVisibility(View.VISIBLE);
        mGameRecommendImg.setVisibility(View.GONE);
    }

    /**
     * Runs on every focus change, lost or gained. It depends on onCreate having already built
     * mGameRecommendImg.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mGameRecommendImg.loadAnimation(this);
    }
}
