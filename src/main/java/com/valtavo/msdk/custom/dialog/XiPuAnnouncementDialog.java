package com.valtavo.msdk.custom.dialog;

import android.content.Context;
import android.view.Gravity;

import com.valtavo.msdk.callback.XiPuDialogCallback;

/**
 * 文字公告弹窗：can_close 为 "1" 时多一个关闭按钮
 */
public class XiPuAnnouncementDialog extends XiPuDialog {

    private XiPuAnnouncementDialog(Context context, String title, String content, String cancel, String confirm,
                                   int contentGravity, XiPuDialogCallback callback) {
        super(context, title, content, cancel, confirm, contentGravity, false, callback);
    }

    public static class Builder {
        private Context mContext;
        private String mTitle, mContent, mConfirm, mCanClose;
        private int mContentGravity = Gravity.CENTER;
        private boolean mCancelable;
        private XiPuDialogCallback mCallback;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setShowCancel(String canClose) {
            mCanClose = canClose;
            return this;
        }

        public Builder setTitleContent(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setConfirm(String confirm) {
            mConfirm = confirm;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            mContentGravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setXiPuDialogCallback(XiPuDialogCallback callback) {
            mCallback = callback;
            return this;
        }

        public XiPuAnnouncementDialog build() {
            String cancel = "1".equals(mCanClose) ? str(mContext, "xp_cancel") : null;
            XiPuAnnouncementDialog dialog = new XiPuAnnouncementDialog(mContext, mTitle, mContent, cancel, mConfirm, mContentGravity, mCallback);
            dialog.setCancelable(mCancelable);
            return dialog;
        }
    }
}
