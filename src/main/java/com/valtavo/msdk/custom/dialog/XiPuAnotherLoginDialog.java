package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.common.qq.QQLoginCallBack;
import com.valtavo.common.taptap.callback.TAPTAPLoginCallback;
import com.valtavo.common.wechat.WechatLoginCallBack;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.manager.invoke.qq.QQPkgConfig;
import com.valtavo.msdk.manager.invoke.taptap.TapTapPkgConfig;
import com.valtavo.msdk.manager.invoke.wechat.WechatPkgConfig;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 其他登录方式：列出全部已开启的登录方式（登录页只放得下三个）。
 * 三方登录成功后与登录页一样发送 THIRD_LOGIN，返回则回到登录页。
 */
public class XiPuAnotherLoginDialog extends XiPuDialog {

    private Activity mActivity;
    private List<TextView> mWayViews = new ArrayList<>();
    private List<String> mWays = new ArrayList<>();
    private static final List<String> THIRD_WAYS = Arrays.asList("wechat", "taptap", "qq", "douyin", "alipay");

    public XiPuAnotherLoginDialog(Activity activity) {
        super(activity, str(activity, "xp_other_login"), null, str(activity, "xp_back"), null, Gravity.CENTER, false, null);
        this.mActivity = activity;
        setCancelable(false);
        resetView();
    }

    /**
     * 按当前配置重建登录方式列表
     */
    public void resetView() {
        mBody.removeAllViews();
        mWayViews.clear();
        mWays.clear();
        mWays.add("phone");
        if (ParamUtil.getLoginWaySeqList() != null && !ParamUtil.getLoginWaySeqList().isEmpty()) {
            for (String way : ParamUtil.getLoginWaySeqList()) {
                if (THIRD_WAYS.contains(way.toLowerCase())) {
                    mWays.add(way.toLowerCase());
                }
            }
        } else {
            ConfigModel.LoginWay loginWay = ParamUtil.getConfigModel().getLogin_way();
            if (loginWay.isWechat()) mWays.add("wechat");
            if (loginWay.isTaptap()) mWays.add("taptap");
            if (loginWay.isQq()) mWays.add("qq");
        }
        for (String way : mWays) {
            TextView wayView = newButton(str(mActivity, wayLabel(way)), "xp_round_tv_gray", Color.parseColor("#333333"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mWidth * 0.11));
            params.topMargin = (int) (mWidth * 0.03);
            mBody.addView(wayView, params);
            mWayViews.add(wayView);
        }
    }

    private static String wayLabel(String way) {
        switch (way) {
            case "wechat":
                return "xp_third_full_weixin_login";
            case "taptap":
                return "xp_third_full_taptap_login";
            case "qq":
                return "xp_third_full_qq_login";
            case "douyin":
                return "xp_third_full_douyin_login";
            case "alipay":
                return "xp_third_full_zhifubao_login";
            default:
                return "xp_third_full_phone_login";
        }
    }

    @Override
    protected void onCancelClick() {
        dismiss();
        DialogUtil.getInstance().showSDKLoginView(mActivity);
    }

    @Override
    public void onClick(View v) {
        int index = mWayViews.indexOf(v);
        if (index < 0) {
            super.onClick(v);
            return;
        }
        switch (mWays.get(index)) {
            case "phone":
                dismiss();
                DialogUtil.setLastPage("");
                DialogUtil.getInstance().showPhoneLoginDialog(mActivity);
                break;
            case "qq":
                DialogUtil.getInstance().showProgressDialog(mActivity, false, 0L);
                QQPkgConfig.getInstance().login(new QQLoginCallBack() {
                    @Override
                    public void loginSuccess(String openId, String token, String expires) {
                        DialogUtil.getInstance().dismissProgressDialog();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("third_openid", openId);
                        map.put("third_type", "qqmini");
                        map.put("third_ext", "{\"token\":\"" + token + "\",\"qq_appid\":\"" + ParamUtil.getQQAppId() + "\",\"expires\":\"" + expires + "\"}");
                        sendThirdLogin(map, "qq");
                    }

                    @Override
                    public void loginFailure(int i, String message, String desc) {
                        DialogUtil.getInstance().dismissProgressDialog();
                        SOToastUtil.showShort("登录失败：" + message);
                    }
                });
                break;
            case "wechat":
                DialogUtil.getInstance().showProgressDialog(mActivity, false, 0L);
                WechatPkgConfig.getInstance().login(new WechatLoginCallBack() {
                    @Override
                    public void onSuccess(HashMap map) {
                        DialogUtil.getInstance().dismissProgressDialog();
                        sendThirdLogin(map, "wx");
                    }

                    @Override
                    public void onFailed(String s) {
                        DialogUtil.getInstance().dismissProgressDialog();
                        SOToastUtil.showShort("登录失败：" + s);
                    }
                });
                break;
            case "taptap":
                TapTapPkgConfig.getInstance().login(mActivity, new TAPTAPLoginCallback() {
                    @Override
                    public void onSuccess(HashMap<String, String> map) {
                        sendThirdLogin(map, "taptap");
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
            case "alipay":
                SOToastUtil.showShort("支付宝登录,尚未接入");
                break;
            case "douyin":
                SOToastUtil.showShort("抖音登录,尚未接入");
                break;
        }
    }

    private void sendThirdLogin(HashMap map, String loginType) {
        map.put("login_type", loginType);
        Message msg = new Message();
        msg.obj = map;
        msg.what = XiPuHandler.THIRD_LOGIN;
        XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
    }
}
