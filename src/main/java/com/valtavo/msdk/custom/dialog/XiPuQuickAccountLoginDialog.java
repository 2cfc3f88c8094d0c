/*
 * Shows a non-cancelable dialog holding a quick-account login view, either the default layout or
 * the jh one depending on ParamUtil.getSdkUI(). Both layouts report through one
 * QuickPhoneLoginCallback. Picking an account starts a token login, and choosing "other" opens the
 * phone login dialog. A successful token login posts SDK_LOGIN_SUCCESS to the SDK handler. A
 * failed login or a missing token falls through to showLoginView, which picks the next login
 * dialog.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.custom.game.callback.QuickPhoneLoginCallback;
import com.valtavo.msdk.custom.game.def.QuickAccountLoginView;
import com.valtavo.msdk.custom.game.jh.JhQuickAccountLoginView;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Description : 快捷点击进行登录的Dialog
 */
public class XiPuQuickAccountLoginDialog extends Dialog {

    private static final String TAG = XiPuQuickAccountLoginDialog.class.getName();

    private Activity mActivity;

    private RelativeLayout mRootLayout;

    public XiPuQuickAccountLoginDialog(Activity activity) {
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_NavigateDialog"));
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Because the dialog cannot be cancelled, it cannot be closed by the back key or an
        // outside tap. It only closes through the callback paths below.
        setCancelable(false);
        this.getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        // A clickable root consumes touches that land on its empty areas.
        mRootLayout.setClickable(true);

        //默认样式
        if (ParamUtil.getSdkUI() != 5) {
            QuickAccountLoginView quickAccountLoginView = new QuickAccountLoginView(mActivity).setCallback(mQuickPhoneLoginCallback);
            mRootLayout.addView(quickAccountLoginView.build());
        } else {//jh样式
            JhQuickAccountLoginView quickAccountLoginView = new JhQuickAccountLoginView(mActivity).setCallback(mQuickPhoneLoginCallback);
            mRootLayout.addView(quickAccountLoginView.build());
        }


        return mRootLayout;
    }

    /**
     * Each branch dismisses this dialog first, so it is gone before the next login dialog or the
     * token request starts.
     */
    private QuickPhoneLoginCallback mQuickPhoneLoginCallback = new QuickPhoneLoginCallback() {
        @Override
        public void onLogin(UserModel userModel) {
            dismiss();

            doTokenLogin(userModel);

        }

        @Override
        public void onOther(View view) {

            dismiss();
            DialogUtil.getInstance().showPhoneLoginDialog(mActivity);
        }
    };

    private void doTokenLogin(final UserModel userModel) {

        // If the user is null or has an empty access token, no request is sent and the code goes
        // straight to the fallback login view.
        if (userModel == null || TextUtils.isEmpty(userModel.getAccessToken())) {
            showLoginView(mActivity);
            return;
        }

        NetworkUtil.getInstance().tokenLogin(mActivity, userModel, true, new XiPuNetWorkCallback() {
            @Override
            public void onSuccess() {
                // On success, the login result is delivered as a message to the SDK-wide handler
                // rather than through a callback on this dialog.
                XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
            }

            @Override
            public void onFailure() {
                showLoginView(mActivity);
            }
        });

    }


    /**
     * Picks the next login dialog in a fixed order of checks. If the app config says only phone
     * login, that wins. Otherwise the last saved account decides: if it has a password, the SDK
     * login view opens, and if not, phone login opens. With no saved accounts, isUseMDMDSDK
     * chooses between phone login and the select view. For example, with two saved accounts where
     * the second has an empty password, phone login opens.
     */
    private void showLoginView(Activity activity) {

        if (ParamUtil.getXpAppConfigModel() != null && ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin()) {
            DialogUtil.getInstance().showPhoneLoginDialog(activity);
            return;
        }

        if (ParamUtil.getUserModelList().size() > 0) {

            if (!TextUtils.isEmpty(ParamUtil.getUserModelList().get(ParamUtil.getUserModelList().size() - 1).getPassword())) {
                DialogUtil.getInstance().showSDKLoginView(activity);
            } else {
                DialogUtil.getInstance().showPhoneLoginDialog(activity);
            }
        } else {

            if (ParamUtil.isUseMDMDSDK()) {
                DialogUtil.getInstance().showPhoneLoginDialog(activity);
            } else {
                DialogUtil.getInstance().showSelectSDKLoginView(activity);
            }

        }
    }

    @Override
    public void show() {

        // The system UI is hidden before super.show. Any exception is printed and the dialog
        // simply stays unshown.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the old root and installs a freshly built one. The layout choice is made again from
     * the current getSdkUI() value.
     */
    public void resetView() {
        if (mRootLayout != null) {
            mRootLayout.removeAllViews();
        }
        setContentView(initView());
    }
}
