/*
 * Exit confirmation with a fixed title and message and caller-supplied button labels, built only
 * through Builder because the constructor is private. Clicks are forwarded to the DialogInterface
 * listeners together with this dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE. The dialog does not
 * close itself, so a listener has to dismiss it when needed, and a missing listener makes that
 * button do nothing.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;

import com.valtavo.msdk.model.QuitModel;

/**
 * 退出弹窗：确认走 positive，取消走 negative。QuitModel 目前不带图片字段，只展示文字
 */
public class XiPuWithImageDialog extends XiPuDialog {

    private DialogInterface.OnClickListener mPositive, mNegative;

    /**
     * Passes no dialog callback to the parent; the listeners stored in mPositive and mNegative
     * take its place.
     */
    private XiPuWithImageDialog(Activity activity, String cancel, String confirm) {
        super(activity, str(activity, "xp_dialog_tip"), str(activity, "xp_is_exit"), cancel, confirm, Gravity.CENTER, false, null);
    }

    @Override
    protected void onCancelClick() {
        if (mNegative != null) {
            mNegative.onClick(this, BUTTON_NEGATIVE);
        }
    }

    @Override
    protected void onConfirmClick() {
        if (mPositive != null) {
            mPositive.onClick(this, BUTTON_POSITIVE);
        }
    }

    public static class Builder {
        private Activity mActivity;
        private String mCancel, mConfirm;
        private boolean mCancelable;
        private DialogInterface.OnClickListener mPositive, mNegative;

        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        public Builder setCancel(String cancel) {
            mCancel = cancel;
            return this;
        }

        public Builder setConfirm(String confirm) {
            mConfirm = confirm;
            return this;
        }

        public Builder setCanceable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            mPositive = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            mNegative = listener;
            return this;
        }

        public XiPuWithImageDialog create(QuitModel model) {
            XiPuWithImageDialog dialog = new XiPuWithImageDialog(mActivity, mCancel, mConfirm);
            dialog.mPositive = mPositive;
            dialog.mNegative = mNegative;
            // mCancelable defaults to false, so the back key does not cancel the dialog unless
            // setCanceable(true) was called.
            dialog.setCancelable(mCancelable);
            return dialog;
        }
    }
}
