/*
 * Shows the SDK's account login screen and routes each user action to the next step. initView
 * builds one login view, chosen by ParamUtil.getSdkUI(), inside a clickable RelativeLayout, and
 * wires it to the shared mALoginCallback. That callback sends a password login through
 * NetworkUtil, opens one-key registration, forgot-password, phone, rule or alternative login
 * dialogs, or starts a third-party login whose result is posted to the XiPuHandler as a
 * THIRD_LOGIN message. Sub-dialogs first dismiss or hide this dialog and show it again on cancel,
 * so one instance is reused across those round trips. Password logins and confirmed one-key
 * registrations end with SDK_LOGIN_SUCCESS sent to the same handler.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.common.qq.QQLoginCallBack;
import com.valtavo.common.taptap.callback.TAPTAPLoginCallback;
import com.valtavo.common.wechat.WechatLoginCallBack;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuForgetPawDialogCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.custom.game.callback.ALoginCallback;
import com.valtavo.msdk.custom.game.cq.CqALoginView;
import com.valtavo.msdk.custom.game.def.ALoginView;
import com.valtavo.msdk.custom.game.jh.JHALoginView;
import com.valtavo.msdk.custom.game.mhxcz.MhFullALoginView;
import com.valtavo.msdk.custom.game.mr.MrLoginView;
import com.valtavo.msdk.custom.game.qg.QgLoginView;
import com.valtavo.msdk.custom.game.third.ThirdALoginView;
import com.valtavo.msdk.custom.game.third.ThirdFullALoginView;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.manager.invoke.numberauth.AliNumberAuthPkgConfig;
import com.valtavo.msdk.manager.invoke.qq.QQPkgConfig;
import com.valtavo.msdk.manager.invoke.taptap.TapTapPkgConfig;
import com.valtavo.msdk.manager.invoke.wechat.WechatPkgConfig;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.HashMap;

/**
 * The dialog is made non-cancelable in onCreate, so the back key does not close it. The user
 * leaves through the view's callbacks, which dismiss it before opening another route.
 */
public class XiPuLoginDialog extends Dialog {

    private static final String TAG = XiPuLoginDialog.class.getCanonicalName();

    /**
     * The host activity serves as the context for building views and resolving resources, and it
     * is the host passed to every follow-up dialog opened from here.
     */
    private Activity mActivity;
    private RelativeLayout mRootLayout;
    /**
     * initView sets exactly one of the eight login-view fields, according to the SDK UI code, and
     * leaves the rest null. This is why resetView and the login callbacks null-check each field
     * before using it.
     */
    private ALoginView mALoginView;
    private CqALoginView mCqALoginView;
    private MrLoginView mMrLoginView;
    private QgLoginView mQgLoginView;
    private JHALoginView mJhALoginView;
    private ThirdALoginView mThirdALoginView;
    private MhFullALoginView mMhFullALoginView;
    private ThirdFullALoginView mThirdFullALoginView;

    /**
     * This dialog is created lazily on the first forgot-password request and then kept. Later
     * requests call its resetView and show the same instance again.
     */
    private XiPuForgetPwdDialog mXiPuForgetPwdDialog;

    public XiPuLoginDialog(Activity activity) {
        // The dialog theme is looked up by resource type and name at runtime through
        // XiPuUtil.selectFindRes rather than through a generated R constant.
        super(activity, XiPuUtil.selectFindRes(activity,"style","xp_NavigateDialog"));
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is built here, not in the constructor. The view fields stay null until
        // the dialog is first created, and resetView does nothing before then.
        this.setContentView(initView());
        this.setCancelable(false);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity,"style","xp_dialog_animation"));
    }

    /**
     * Forwards the reset to whichever login view initView built. Only the one non-null field is
     * affected.
     */
    public void resetView(){
        if(mALoginView != null){
            mALoginView.resetView();
        }
        if(mCqALoginView != null){
            mCqALoginView.resetView();
        }
        if(mMrLoginView != null){
            mMrLoginView.resetView();
        }
        if(mQgLoginView != null){
            mQgLoginView.resetView();
        }
        if(mJhALoginView != null){
            mJhALoginView.resetView();
        }
        if(mThirdALoginView != null){
            mThirdALoginView.resetView();
        }
        if(mThirdFullALoginView != null){
            mThirdFullALoginView.resetView();
        }
        if(mMhFullALoginView != null){
            mMhFullALoginView.resetView();
        }
    }

    private View initView(){
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        // UI codes 2, 3, 4, 5, 12, 13 and 14 each select their own view class. Any other value
        // falls to the default ALoginView; for example, getSdkUI() returning 7 builds an
        // ALoginView. Every branch attaches mALoginCallback before build(), so all layouts report
        // to the same handler.
        switch (ParamUtil.getSdkUI()){
            case 2:
                mCqALoginView = (CqALoginView) new CqALoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mCqALoginView);
                break;
            case 3:
                mMrLoginView = (MrLoginView) new MrLoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mMrLoginView);
                break;
            case 4:
                mQgLoginView = (QgLoginView) new QgLoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mQgLoginView);
                break;
            case 5:
                mJhALoginView = (JHALoginView) new JHALoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mJhALoginView);
                break;
            case 12:
                mThirdALoginView = (ThirdALoginView) new ThirdALoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mThirdALoginView);
                break;
            case 13:
                mThirdFullALoginView = (ThirdFullALoginView) new ThirdFullALoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mThirdFullALoginView);
                break;
            case 14:
                mMhFullALoginView = (MhFullALoginView) new MhFullALoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mMhFullALoginView);
                break;
            default:
                mALoginView = (ALoginView) new ALoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mALoginView);
                break;

        }

        return mRootLayout;
    }

    /**
     * This dialog is dismissed before registration opens. Cancelling registration shows it again,
     * while confirming posts SDK_LOGIN_SUCCESS and leaves it closed.
     */
    private void showOneKeyRegisterDialog(){
        dismiss();
        DialogUtil.getInstance().showOneKeyRegisterView(mActivity, new XiPuDialogCallback() {
            @Override
            public void onCancel(DialogInterface dialog) {
                XiPuLoginDialog.this.show();
            }

            @Override
            public void onConfirm(DialogInterface dialog) {
                XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
            }
        });
    }

    /**
     * On confirm, the returned account is filled in, the password is cleared and the password
     * field takes focus. This happens only for the default and UI-code-2 views; other layouts just
     * reappear unchanged.
     */
    private void showForgetPwdDialog(){
        dismiss();
        if(mXiPuForgetPwdDialog == null){
            mXiPuForgetPwdDialog = new XiPuForgetPwdDialog(mActivity, new XiPuForgetPawDialogCallback() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    XiPuLoginDialog.this.show();
                }

                @Override
                public void onConfirm(DialogInterface dialog, String account) {
                    if(mALoginView != null){
                        mALoginView.getAccountEdit().setEditText(account);
                        mALoginView.getPawEdit().setEditText("");
                        mALoginView.getPawEdit().requestFocus();
                    }
                    if(mCqALoginView != null){
                        mCqALoginView.getAccountEdit().getEditView().setText(account);
                        mCqALoginView.getPawEdit().getEditView().setText("");
                        mCqALoginView.getPawEdit().requestFocus();
                    }
                    XiPuLoginDialog.this.show();
                }
            });
        }else {
            // The cached dialog is reset here, so the first request builds the dialog fresh and
            // each later request starts from a reset view.
            mXiPuForgetPwdDialog.resetView();
        }
        mXiPuForgetPwdDialog.show();
    }

    /**
     * Input is checked in order: an empty name toasts the username tip and returns before the
     * password is checked. With both fields empty, only the username tip appears and no network
     * call is made.
     */
    private void doLogin(View view,String name,String pwd){
        if(TextUtils.isEmpty(name)){
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity,"string","xp_tip_username_empty")));
            return;
        }
        if(TextUtils.isEmpty(pwd)){
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity,"string","xp_tip_password_empty")));
            return;
        }
        NetworkUtil.getInstance().loginNetWork(mActivity, name, pwd, view, new XiPuNetWorkCallback() {

            @Override
            public void onSuccess() {
                // On success, the dialog is closed and the saved-account list of the default or
                // UI-code-2 view is rebuilt from ParamUtil.getUserModelList(), so the next showing
                // lists the new account. After that, SDK_LOGIN_SUCCESS is posted.
                XiPuLoginDialog.this.dismiss();
                if(mALoginView != null){
                    mALoginView.getAccountView().setUserModelList(ParamUtil.getUserModelList()).build();
                }
                if(mCqALoginView != null){
                    mCqALoginView.getAccountView().setUserModelList(ParamUtil.getUserModelList()).build();
                }
                XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
            }

            @Override
            public void onFailure() {

            }

        });
    }

    /**
     * Shared by every login layout built in initView. Each method turns a view event into a dialog
     * transition, a network login or a handler message.
     */
    private ALoginCallback mALoginCallback = new ALoginCallback() {
        @Override
        public void onCancel() {
            dismiss();
            // When carrier login is enabled in the config, cancelling goes to
            // AliNumberAuthPkgConfig's oneKeyLogin, and the SDK-selection view is skipped.
            if (ParamUtil.getConfigModel().isOpen_carrier_login()) {
                AliNumberAuthPkgConfig.getInstance().oneKeyLogin(mActivity);
                return;
            }
            DialogUtil.getInstance().showSelectSDKLoginView(mActivity);
        }

        @Override
        public void onOneKeyRegister() {
            showOneKeyRegisterDialog();
        }

        @Override
        public void onForgetPaw() {
            showForgetPwdDialog();
        }

        @Override
        public void onLogin(View view,String account, String password) {
            doLogin(view,account, password);
        }

        @Override
        public void onPhoneLogin() {
            dismiss();
            DialogUtil.setLastPage("");
            DialogUtil.getInstance().showPhoneLoginDialog(mActivity);
        }

        @Override
        public void onDev() {
            // Unlike the other routes, this one does not dismiss first, so the developer dialog
            // opens over the login dialog.
            DialogUtil.getInstance().showDevelopDialog(mActivity);
        }

        @Override
        public void onThirdLoginClick(String s) {
            // The branch is chosen by exact label. A label not listed here matches no case, and
            // the method does nothing.
            switch (s){
                case "QQ":
                    if (ParamUtil.getConfigModel().getLogin_way().isQq()) {
                        // For "QQ", a progress dialog is shown before the call. Both loginSuccess
                        // and loginFailure dismiss it before doing anything else.
                        DialogUtil.getInstance().showProgressDialog(mActivity, false, 0L);
                        QQPkgConfig.getInstance().login(new QQLoginCallBack() {
                            @Override
                            public void loginSuccess(String openId, String token, String expires) {
                                DialogUtil.getInstance().dismissProgressDialog();
                                HashMap<String,Object> hashMap = new HashMap<>();
                                hashMap.put("third_openid",openId);
                                hashMap.put("third_type","qqmini");
                                // third_ext holds a JSON object text with token, qq_appid and
                                // expires, built by string concatenation. The map is logged before
                                // login_type is added, so the log line lacks that key.
                                hashMap.put("third_ext","{\"token\":\""+token+"\",\"qq_appid\":\""+ ParamUtil.getQQAppId()+"\",\"expires\":\""+expires+"\"}");
                                SOLogUtil.d("onQQLogin", hashMap.toString());
                                hashMap.put("login_type", "qq");
                                Message msg = new Message();
                                msg.obj = hashMap;
                                msg.what = XiPuHandler.THIRD_LOGIN;
                                XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
                            }

                            @Override
                            public void loginFailure(int i, String message, String desc) {
                                DialogUtil.getInstance().dismissProgressDialog();
                                SOToastUtil.showShort("登录失败：" + message);
                                SOLogUtil.e(TAG, "登录失败：" + message);
                            }
                        });
                    } else {
                        SOToastUtil.showShort("暂不支持QQ登录");
                    }
                    break;
                case "WECHAT":
                    if (ParamUtil.getConfigModel().getLogin_way().isWechat()) {
                        DialogUtil.getInstance().showProgressDialog(mActivity, false, 0L);
                        WechatPkgConfig.getInstance().login(new WechatLoginCallBack() {

                            // This flag belongs to one listener instance, and a new instance is
                            // created on each "WECHAT" tap. Only the first onSuccess posts
                            // THIRD_LOGIN; repeated calls on that listener only dismiss the
                            // progress dialog.
                            boolean callback = false;

                            @Override
                            public void onSuccess(HashMap map) {
                                DialogUtil.getInstance().dismissProgressDialog();
                                if (callback){
                                    return;
                                }
                                callback = true;
                                map.put("login_type", "wx");
                                Message msg = new Message();
                                msg.obj = map;
                                msg.what = XiPuHandler.THIRD_LOGIN;
                                XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
                            }

                            @Override
                            public void onFailed(String s) {
                                DialogUtil.getInstance().dismissProgressDialog();
                                SOToastUtil.showShort("登录失败：" + s);
                                SOLogUtil.e(TAG, "登录失败：" + s);
                            }
                        });
                    } else {
                        SOToastUtil.showShort("暂不支持微信登录");
                    }
                    break;
                case "ALIPAY":
                    SOToastUtil.showShort("支付宝登录,尚未接入");
                    break;
                case "DOUYIN":
                    SOToastUtil.showShort("抖音登录,尚未接入");
                    break;
                case "PHONE":
                    dismiss();
                    DialogUtil.setLastPage("");
                    DialogUtil.getInstance().showPhoneLoginDialog(mActivity);
                    break;
                case "TAPTAP":
                    // The "TAPTAP" route shows no progress dialog. On a switch-account event,
                    // control goes to the SDK callback's changeAccount instead of posting a login
                    // message.
                    TapTapPkgConfig.getInstance().login(mActivity, new TAPTAPLoginCallback() {
                        @Override
                        public void onSuccess(HashMap<String, String> hashMap) {
                            hashMap.put("login_type", "taptap");
                            Message msg = new Message();
                            msg.obj = hashMap;
                            msg.what = XiPuHandler.THIRD_LOGIN;
                            XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
                        }

                        @Override
                        public void onLoginError(String s) {
                            SOToastUtil.showShort(s);
                        }

                        @Override
                        public void onSwitchAccount() {
                            XiPuSDK.getInstance().getCallback().changeAccount();
                        }
                    });
                    break;
                case "ANOTHER":
                    dismiss();
                    DialogUtil.getInstance().showSDKAnotherLoginView(mActivity);
                    break;
            }
        }

        @Override
        public void onShowRule(String title, String msg) {
            // The dialog is hidden rather than dismissed while the rule text is shown. Cancelling
            // the rule dialog shows it again; confirming does nothing, so it stays hidden.
            hide();
            DialogUtil.getInstance().showRuleDialog(mActivity, title, msg, new XiPuDialogCallback() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    XiPuLoginDialog.this.show();
                }

                @Override
                public void onConfirm(DialogInterface dialog) {

                }
            });
        }
    };

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        }catch (Exception e){

        }

    }

}
