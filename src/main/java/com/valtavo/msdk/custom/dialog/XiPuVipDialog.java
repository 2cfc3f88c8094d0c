/*
 * Shows a single image loaded from a URL, with cancel and confirm buttons and no title or body
 * text. A tap on the image takes the same onConfirmClick path as confirm, and every other click
 * goes to XiPuDialog.onClick. resetView reloads the same URL into the existing ImageView through
 * Glide.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.callback.XiPuDialogCallback;

/**
 * 实名认证图片弹窗：点击图片或确认走 onConfirm，取消走 onCancel
 */
public class XiPuVipDialog extends XiPuDialog {

    private String mImgUrl;
    private ImageView mImage;

    public XiPuVipDialog(Activity activity, String imgUrl, XiPuDialogCallback callback) {
        super(activity, null, null, str(activity, "xp_cancel"), str(activity, "xp_confirm"), Gravity.CENTER, false, callback);
        this.mImgUrl = imgUrl;
        mImage = addImage(imgUrl);
        setCancelable(false);
    }

    /**
     * 重新加载图片
     */
    public void resetView() {
        Glide.with(mContext).load(mImgUrl).into(mImage);
    }

    @Override
    public void onClick(View v) {
        if (v == mImage) {
            onConfirmClick();
        } else {
            super.onClick(v);
        }
    }
}
