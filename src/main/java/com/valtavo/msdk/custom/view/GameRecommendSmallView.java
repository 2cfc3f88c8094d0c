/*
 * Builds a vertical, centred card in code: an image loaded by Glide from mImgUrl, a bold title, a
 * description and a download label. A click anywhere on the card calls onConfirm(null). The
 * setters only store values; build clears and recreates the children, so it must run after the
 * setters and can run again. Every size is given as a number passed through
 * SODensityUtil.fromPxWidth.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * 小弹窗里的推荐游戏卡片: 图片、名称、推荐语和下载按钮, 点击回调 onConfirm
 */
public class GameRecommendSmallView extends LinearLayout {

    private XiPuDialogCallback mXiPuDialogCallback;
    private String mTitle;
    private String mImgUrl;
    private String mDescribe;

    /**
     * The callback is set only here and may be null; the click handler checks it.
     */
    public GameRecommendSmallView(Context context, XiPuDialogCallback callback) {
        super(context);
        mXiPuDialogCallback = callback;
    }

    public GameRecommendSmallView setTitle(String title) {
        mTitle = title;
        return this;
    }

    public GameRecommendSmallView setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
        return this;
    }

    public GameRecommendSmallView setDescribe(String describe) {
        mDescribe = describe;
        return this;
    }

    public GameRecommendSmallView build() {
        Context context = getContext();
        removeAllViews();
        // Matches the parent in both directions, so the centred gravity puts the content in the
        // middle of whatever space the parent gives.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        ImageView img = new ImageView(context);
        // The image arrives asynchronously, so the card first lays out with an empty 120-unit
        // square.
        Glide.with(context).load(mImgUrl).into(img);
        int imgSize = SODensityUtil.fromPxWidth(context, 120);
        addView(img, new LayoutParams(imgSize, imgSize));

        TextView title = new TextView(context);
        title.setText(mTitle);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(context, 24));
        addView(title);

        TextView describe = new TextView(context);
        describe.setText(mDescribe);
        describe.setGravity(Gravity.CENTER);
        describe.setTextColor(Color.parseColor("#666666"));
        describe.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(context, 18));
        addView(describe);

        TextView download = new TextView(context);
        // selectFindRes returns a resource id, so this calls setText(int), which resolves the id
        // to its string.
        download.setText(XiPuUtil.selectFindRes(context, "string", "xp_game_dialog_small_download"));
        download.setGravity(Gravity.CENTER);
        download.setTextColor(Color.WHITE);
        download.setBackgroundResource(XiPuUtil.selectFindRes(context, "drawable", "xp_game_dialog_small_download_btn_bg"));
        LayoutParams downloadParams = new LayoutParams(SODensityUtil.fromPxWidth(context, 160), SODensityUtil.fromPxWidth(context, 44));
        downloadParams.topMargin = SODensityUtil.fromPxWidth(context, 16);
        addView(download, downloadParams);

        // The listener is on the whole card, so the image, text and download label all trigger it;
        // the download label has no listener of its own.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXiPuDialogCallback != null) {
                    mXiPuDialogCallback.onConfirm(null);
                }
            }
        });
        return this;
    }
}
