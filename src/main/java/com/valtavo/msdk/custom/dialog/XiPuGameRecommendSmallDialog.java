/*
 * Shows a small game recommendation card, beside the screen edge without dimming what lies behind
 * it. The card layers a mipmap background, a close button and a GameRecommendSmallView filled with
 * title, image URL and description, all sized from the screen height. A confirm raised by the
 * inner view is passed on to the caller's callback along with this dialog, and the close button
 * reports onCancel. On each show, initCoordinate chooses a side: a saved menu location wins, and
 * otherwise the configured show position decides, with an unknown position aborting the show.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.view.GameRecommendSmallView;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * 游戏推荐小图弹窗
 */

public class XiPuGameRecommendSmallDialog extends Dialog {

    private final static String TAG = XiPuGameRecommendSmallDialog.class.getName();

    private Context mContext;

    private String mImgUrl;

    private String mDescribe;

    private String mTitle;

    /**
     * Side flag: -2 until initCoordinate runs, then 0 places the card on the left and any other
     * value places it on the right.
     */
    private int mMarginLeft = -2;

    /**
     * 根节点
     */
    private RelativeLayout mRootLayout;

    /**
     * 背景图
     */
    private ImageView mBgImg;

    /**
     * 关闭图
     */
    private ImageView mCloseImg;

    private XiPuDialogCallback xiPuDialogCallback;

    public XiPuGameRecommendSmallDialog(Context context, String imgUrl, String title, String describe, XiPuDialogCallback xiPuDialogCallback) {
        // The dialog theme is resolved by resource name at runtime.
        super(context, XiPuUtil.selectFindRes(context, "style", "XpDialog"));
        this.mContext = context;
        this.mImgUrl = imgUrl;
        this.mDescribe = describe;
        this.mTitle = title;
        this.xiPuDialogCallback = xiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(initView());
        // The back key can dismiss this dialog without either callback firing.
        this.setCancelable(true);
    }

    /**
     * Builds the card again from the stored title, image URL and description, replacing the old
     * tree.
     */
    public void resetView() {
        if (mRootLayout != null) {
            mRootLayout.removeAllViews();
        }
        this.setContentView(initView());
    }

    /**
     * 构建弹窗视图：背景图、关闭按钮和游戏推荐内容
     *
     * @return 根节点
     */
    private View initView() {
        mRootLayout = new RelativeLayout(mContext);
        mRootLayout.setClickable(true);
        int height = SODensityUtil.getScreenHeight(mContext);
        RelativeLayout containerLayout = new RelativeLayout(mContext);
        // For a 1080-pixel screen height the card is 344 × 498 pixels (1080 × 0.3186 and 1080 ×
        // 0.4613, truncated).
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (height * 0.3186), (int) (0.4613 * height));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // 背景图
        mBgImg = new ImageView(mContext);
        // The background is a mipmap id looked up by name and loaded through Glide rather than a
        // remote URL.
        Glide.with(mContext).load(SOCommonUtil.getRes4Mip(mContext, "xp_icon_game_recommend_small_bg")).into(mBgImg);
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mBgImg.setLayoutParams(imgLayoutParams);
        containerLayout.addView(mBgImg);
        // 关闭按钮
        mCloseImg = new ImageView(mContext);
        mCloseImg.setImageResource(SOCommonUtil.getRes4Mip(mContext, "xp_icon_game_recomment_close"));
        RelativeLayout.LayoutParams closeImgLayoutParams = new RelativeLayout.LayoutParams((int) (height * 0.030), (int) (height * 0.030));
        closeImgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImgLayoutParams.topMargin = closeImgLayoutParams.rightMargin = (int) (height * 0.04);
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback may be null, in which case closing does nothing.
                if (xiPuDialogCallback != null) {
                    xiPuDialogCallback.onCancel(XiPuGameRecommendSmallDialog.this);
                }
            }
        });
        containerLayout.addView(mCloseImg, closeImgLayoutParams);
        // 游戏推荐展示图
        GameRecommendSmallView smallView = new GameRecommendSmallView(mContext, new XiPuDialogCallback() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                if (xiPuDialogCallback != null) {
                    xiPuDialogCallback.onConfirm(XiPuGameRecommendSmallDialog.this);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        smallView.setTitle(mTitle);
        smallView.setImgUrl(mImgUrl);
        smallView.setDescribe(mDescribe);
        // Runs after all three setters, so build sees the title, image and description.
        smallView.build();
        containerLayout.addView(smallView);
        mRootLayout.addView(containerLayout, layoutParams);
        return mRootLayout;
    }

    /**
     * 根据保存的菜单位置或配置的显示位置，确定弹窗靠左(0)还是靠右(1)显示
     */
    private void initCoordinate() {
        // A saved menu location takes priority over configuration, and any left value other than 0
        // places the card on the right.
        MenuLocationModel menuLocationModel = SPUtil.getSpMenuLocation();
        if (menuLocationModel != null) {
            mMarginLeft = menuLocationModel.getLeft();
            SOLogUtil.d(TAG, "当前spMenuLocation" + mMarginLeft);
        } else {
            // Maps the configured show position to a side: the three LEFT constants give 0 and the
            // three RIGHT constants give 1.
            int position = ParamUtil.getGameDialogShowPosition();
            switch (position) {
                case XiPuSDK.LEFT_TOP:
                case XiPuSDK.LEFT_CENTER:
                case XiPuSDK.LEFT_BOTTOM:
                    mMarginLeft = 0;
                    break;
                case XiPuSDK.RIGHT_TOP:
                case XiPuSDK.RIGHT_CENTER:
                case XiPuSDK.RIGHT_BOTTOM:
                    mMarginLeft = 1;
                    break;
                default:
                    // show catches this exception and swallows it, so an unknown position means
                    // the dialog is never displayed.
                    throw new RuntimeException("Params Error in position");
            }
        }
    }


    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            // Clears dimming so the game behind stays undarkened.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The side is worked out again on every show, so a newly saved menu location takes
            // effect the next time the card opens.
            initCoordinate();
            if (mMarginLeft == 0) {
                getWindow().setGravity(Gravity.LEFT);
            } else {
                getWindow().setGravity(Gravity.RIGHT);
            }
            super.show();

        } catch (Exception e) {

        }
    }
}
