/*
 * Shows a real-name identity dialog that cannot be cancelled, built from one of several identity
 * views picked by the SDK UI type. Every view gets the same callback, which sends the entered name
 * and card number through NetworkUtil.bindIdentity. Only a successful bind dismisses the dialog
 * and reports onConfirm to the caller, and a failure leaves it on screen.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.custom.game.callback.IdentityCallback;
import com.valtavo.msdk.custom.game.cq.CqIdentityView;
import com.valtavo.msdk.custom.game.def.IdentityView;
import com.valtavo.msdk.custom.game.jh.JhIdentityView;
import com.valtavo.msdk.custom.game.mhxcz.MhIdentityView;
import com.valtavo.msdk.custom.game.mr.MrIdentityView;
import com.valtavo.msdk.custom.game.qg.QgIdentityView;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 实名制弹窗
 */

public class XiPuIdentityDialog extends Dialog {

    private final static String TAG = XiPuIdentityDialog.class.getName();

    private Activity mActivity;

    private XiPuDialogCallback mXiPuDialogCallback;

    /**
     * 根节点
     */
    private RelativeLayout mRootLayout;

    public XiPuIdentityDialog(Activity activity, XiPuDialogCallback callback) {
        // The dialog theme is resolved by resource name at runtime.
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_NavigateDialog"));
        this.mActivity = activity;
        this.mXiPuDialogCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(initView());
        // The back key cannot close the dialog, so a successful bind is the only way out.
        this.setCancelable(false);
        // The enter and exit animation style is applied to the window after the content is set.
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        // 按 SDK UI 类型选择实名认证视图
        switch (ParamUtil.getSdkUI()) {
            case 14:
                mRootLayout.addView(new MhIdentityView(mActivity).setCallback(mIdentityCallback).build());
                break;
            case 5:
                mRootLayout.addView(new JhIdentityView(mActivity).setCallback(mIdentityCallback).build());
                break;
            case 3:
                mRootLayout.addView(new MrIdentityView(mActivity).setCallback(mIdentityCallback).build());
                break;
            case 2:
                mRootLayout.addView(new CqIdentityView(mActivity).setCallback(mIdentityCallback).build());
                break;
            case 4:
                mRootLayout.addView(new QgIdentityView(mActivity).setCallback(mIdentityCallback).build());
                break;
            default:
                mRootLayout.addView(new IdentityView(mActivity).setCallback(mIdentityCallback).build());
                break;
        }
        return mRootLayout;
    }

    @Override
    public void show() {
        try {
            // System UI is hidden first, and any exception is swallowed, so a failed show is
            // silent.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();

        } catch (Exception e) {

        }
    }

    /**
     * Set by its field initializer when the dialog is constructed, so it is already non-null when
     * onCreate passes it to the chosen view.
     */
    private IdentityCallback mIdentityCallback = new IdentityCallback() {
        @Override
        public void onConfirm(View view, String name, String card) {
            // Submits the entered name and card number together with the view that raised the
            // confirm.
            NetworkUtil.getInstance().bindIdentity(mActivity, view, name, card, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    // Dismisses first, then notifies the caller with this dialog.
                    dismiss();
                    mXiPuDialogCallback.onConfirm(XiPuIdentityDialog.this);
                }

                @Override
                public void onFailure() {
                }
            });
        }
    };
}
