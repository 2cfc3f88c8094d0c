package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.util.ParamUtil;

/**
 * 图片公告：content 为图片地址，点击图片打开 url，确认走 onConfirm
 */
public class XiPuImageNotifyDialog extends XiPuDialog {

    private Activity mActivity;
    private ImageView mImage;
    private String mUrl;

    public XiPuImageNotifyDialog(Activity activity, XiPuDialogCallback callback) {
        super(activity, ParamUtil.getAnnouncementModel().getTitle(), null, null, str(activity, "xp_confirm"), Gravity.CENTER, false, callback);
        this.mActivity = activity;
        AnnouncementModel model = ParamUtil.getAnnouncementModel();
        mUrl = model.getUrl();
        mImage = addImage(model.getContent());
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v != mImage) {
            super.onClick(v);
        } else if (!TextUtils.isEmpty(mUrl)) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
        }
    }
}
