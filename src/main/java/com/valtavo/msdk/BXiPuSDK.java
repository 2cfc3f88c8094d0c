/*
 * Runs a game client SDK's start-up, privacy consent, upgrade and config checks, login, post-login
 * dialog chain, role and payment reporting, and activity lifecycle hooks. Control moves through
 * one static XiPuHandler built with mXiPuHandlerCallback. Methods here, dialogs and network
 * helpers post message codes to it, and the callback methods carry the flow on. Shared state sits
 * in static holders (ParamUtil, SPUtil, XiPuUtil) plus the mActivity and mCallback fields. The
 * expected order is init, then welcome, then nextInit1, a 3-second delay, the upgrade check and
 * nextInit2. Login ends in userCallBack, runDialog and loginCallBack, which starts the background
 * threads.
 */
package com.valtavo.msdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;

import com.bytedance.applog.AppLog;
import com.valtavo.common.md.callback.XiPuChooseSDKCallback;
import com.valtavo.common.qq.QQLoginCallBack;
import com.valtavo.common.taptap.callback.TAPTAPLoginCallback;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.common.wechat.WechatLoginCallBack;
import com.valtavo.msdk.callback.XiPuDeviceIdCallback;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuHandlerCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.callback.XiPuPrivacyCallback;
import com.valtavo.msdk.callback.XiPuRandomAccountCallback;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.dialog.XiPuAnnouncementDialog;
import com.valtavo.msdk.custom.dialog.XiPuBindPhoneDialog;
import com.valtavo.msdk.custom.dialog.XiPuDialog;
import com.valtavo.msdk.custom.dialog.XiPuIdentityDialog;
import com.valtavo.msdk.custom.dialog.XiPuImageNotifyDialog;
import com.valtavo.msdk.custom.dialog.XiPuWebNotifyDialog;
import com.valtavo.msdk.custom.json.XPJSONObject;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.listener.XPSensorEventListener;
import com.valtavo.msdk.manager.invoke.fgsw.FGSWPkgConfig;
import com.valtavo.msdk.manager.invoke.jpush.JPUSHPkgConfig;
import com.valtavo.msdk.manager.invoke.numberauth.AliNumberAuthPkgConfig;
import com.valtavo.msdk.manager.invoke.qq.QQPkgConfig;
import com.valtavo.msdk.manager.invoke.taptap.TapTapPkgConfig;
import com.valtavo.msdk.manager.invoke.tencentads.TencentAdsPkgConfig;
import com.valtavo.msdk.manager.invoke.ttad.TTADPkgConfig;
import com.valtavo.msdk.manager.invoke.wechat.WechatPkgConfig;
import com.valtavo.msdk.manager.marquee.XiPuMarqueeManager;
import com.valtavo.msdk.manager.menu.XiPuMenuManager;
import com.valtavo.msdk.manager.thread.XiPuThreadManager;
import com.valtavo.msdk.manager.thread.game.p.GameP;
import com.valtavo.msdk.manager.thread.heartbeat.p.XiPuSDKHBP;
import com.valtavo.msdk.manager.thread.queue.p.XiPuSDKP;
import com.valtavo.msdk.manager.thread.recommend.p.GameRecommendP;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.model.AntiAddictionModel;
import com.valtavo.msdk.model.AuthenticationModel;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.GameRecommendModel;
import com.valtavo.msdk.model.LastAccountModel;
import com.valtavo.msdk.model.RequestModel;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.model.UpgradeModel;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.model.VipcertificationModel;
import com.valtavo.msdk.permission.PermissionsChecker;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdk.ui.ForumWebActivity;
import com.valtavo.msdk.ui.PermissionsSaveUserModelActivity;
import com.valtavo.msdk.ui.PrivacyPolicyActivity;
import com.valtavo.msdk.ui.WelcomeActivity;
import com.valtavo.msdk.util.ActivityUtils;
import com.valtavo.msdk.util.BaiDuUtils;
import com.valtavo.msdk.util.DependencyCheckUtil;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.GDTUtils;
import com.valtavo.msdk.util.JRTTUtils;
import com.valtavo.msdk.util.KSUtils;
import com.valtavo.msdk.util.MDTimerUtils;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.RoleAuthUtils;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.ShareUtils;
import com.valtavo.msdk.util.UCUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.string.SOStringUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Base implementation of IXiPuSDK. Callbacks that run later on other threads reach the shared
 * instance through XiPuSDK.getInstance() instead of capturing this object, so the handler and
 * callback they use are those of the instance returned there.
 */
abstract class BXiPuSDK implements IXiPuSDK {
    /**
     * 浮球 左上
     */
    public static final int LEFT_TOP = 100;
    /**
     * 浮球 左中
     */
    public static final int LEFT_CENTER = 101;
    /**
     * 浮球 左下
     */
    public static final int LEFT_BOTTOM = 102;
    /**
     * 浮球 右上
     */
    public static final int RIGHT_TOP = 103;
    /**
     * 浮球 右中
     */
    public static final int RIGHT_CENTER = 104;
    /**
     * 浮球 右下
     */
    public static final int RIGHT_BOTTOM = 105;

    /**
     * 浮球 右上中
     */
    public static final int RIGHT_TOP_CENTER = 106;
    /**
     * log tag log打印的TAG
     */
    private static final String TAG = BXiPuSDK.class.getName();

    /**
     * XiPuSDKCallback 回调
     */
    private static XiPuSDKCallback mCallback;

    /**
     * Activity
     */
    private Activity mActivity;
    /**
     * 检测是否有未授予的权限
     */
    private PermissionsChecker mPermissionsChecker;

    /**
     * SDK是否初始化过
     */
    private boolean mIsSDKInit;

    /**
     * 待获得权限列表
     */
    private static List<String> mUnPermissionsList = new ArrayList<>();

    /**
     * Static and created lazily by getXiPuHandler, so it outlives any single Activity. It is never
     * recreated after onDestroy; that method only clears its pending messages.
     */
    private static XiPuHandler mXiPuHandler;

    /**
     * Queue of dialogs to show after login. userCallBack fills it in the fixed order identity,
     * phone binding, announcement, and runDialog consumes it from the front.
     */
    private ArrayList<XiPuConfigInfo.USERCALLBACK_TYPE> mDialogList = new ArrayList<>();
    /**
     * Stays false until the nextInit1 timer fires. While it is false, onGetDeviceId keeps
     * reposting RUN_GET_DEVICE_ID instead of answering.
     */
    private static boolean mIsGetDeviceId = false;
    /**
     * Holds a single listener. Each addDeviceIdCallback call replaces the previous one, and a null
     * value makes onGetDeviceId do nothing.
     */
    private static XiPuDeviceIdCallback mXiPuDeviceIdCallback;
    /**
     * Kept between saveMDUserModel and the later save. The save runs either from the hint dialog's
     * confirm or from onActivityResult after the storage-permission activity returns.
     */
    private UserModel mSaveUserModel;//要保存的账号

    /**
     * Hint shown by saveMDUserModel. inSideSaveUserModel dismisses it before showing its own
     * result dialog.
     */
    private XiPuDialog mSaveUserModelHintDialog;

    /**
     * Receiving side of the handler messages. Most methods read mActivity, which is set by init,
     * welcome or chooseMDSDK and is null after onDestroy. Several methods repost their own message
     * to retry until config data is present.
     */
    private XiPuHandlerCallback mXiPuHandlerCallback = new XiPuHandlerCallback() {

        @Override
        public void onSDKInit() {
            try {
                // A second SDK_INIT_CODE is harmless because nextInit1 checks mIsSDKInit and
                // returns early on later calls.
                nextInit1(mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCheckPolicy(boolean isAgree) {
            SOLogUtil.d(TAG, "onCheckPolicy " + isAgree);
            // On agreement, the server policy model decides the next step. If it asks to show the
            // policy, its title and URL are cached for PrivacyPolicyActivity. Otherwise media
            // privacy consent is recorded before the media and third-party SDKs are activated, and
            // init starts. On refusal the check dialog is shown again with the handler, so the
            // next answer comes back here.
            if (isAgree) {
                //获取隐私政策是否显示
                boolean isShowPolicy = ParamUtil.getPolicyModel().getIs_show() == 1;
                SOLogUtil.d(XiPuUtil.TAG, "show policy = " + isShowPolicy);
                // The stored flag is read later by onNewIntent, which reopens the privacy page
                // while it is true.
                SPUtil.setIsShowPolicy(mActivity, isShowPolicy);
                if (isShowPolicy) {
                    SPUtil.getInstance().put("xp_policy_title", ParamUtil.getPolicyModel().getTitle());
                    SPUtil.getInstance().put("xp_policy_url", ParamUtil.getPolicyModel().getUrl());
                    mActivity.startActivity(new Intent(mActivity, PrivacyPolicyActivity.class));
                } else {
                    //激活第三方SDK
                    ParamUtil.agreeMediaPrivacy();
                    ParamUtil.activateMediaSDK(mActivity);
                    ParamUtil.initThirdSDK(mActivity);
                    if (ParamUtil.getXiPuPrivacyCallback() != null) {
                        ParamUtil.getXiPuPrivacyCallback().onAgreePrivacy();
                    }

                    // The privacy callback fires before SDK_INIT_CODE is posted on this path. In
                    // welcome() it fires after the splash is started.
                    getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_INIT_CODE);

                    if (ParamUtil.isUseSplash()) {
                        Intent intent = new Intent(mActivity, WelcomeActivity.class);
                        mActivity.startActivity(intent);
                    }
                }
            } else {
                DialogUtil.getInstance().showCheckPolicyDialog(mActivity, getXiPuHandler());
            }
        }

        @Override
        public void onCheckUpdate(String type, Object object) {
            // Only CHECK_UPDATE_NORMAL moves init on, to nextInit2. Success shows the upgrade
            // dialog for the received UpgradeModel and failure shows a retry dialog tied to the
            // handler, so on either of those paths init waits for a later message.
            switch (type) {
                case XiPuHandler.CHECK_UPDATE_SUCCESS:
                    if (mActivity != null) {
                        if (!mActivity.isFinishing()) {
                            UpgradeModel upgradeModel = (UpgradeModel) object;
                            //显示升级弹窗
                            DialogUtil.getInstance().showUpgradeDialog(mActivity, upgradeModel);
                        }
                    }
                    break;
                case XiPuHandler.CHECK_UPDATE_FAILURE:
                    if (mActivity != null) {
                        if (!mActivity.isFinishing()) {
                            DialogUtil.getInstance().showCheckUpgradeDialog(mActivity, getXiPuHandler());
                        }
                    }

                    break;
                case XiPuHandler.CHECK_UPDATE_NORMAL:
                    nextInit2();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCheckConfig(boolean isSuccess) {
            // On failure a progress dialog is shown (arguments false and 0L) and the config is
            // fetched again with the handler. The result therefore returns here, and the loop ends
            // only when a fetch succeeds and the dialog is dismissed.
            if (isSuccess) {
                DialogUtil.getInstance().dismissProgressDialog();
            } else {
                DialogUtil.getInstance().showProgressDialog(mActivity, false, 0L);
                ParamUtil.obtainConfig(XiPuUtil.mActivity, getXiPuHandler());
            }
        }

        @Override
        public void onRunLogin() {

            // Until ConfigModel is loaded the login cannot pick a login view. RUN_LOGIN is
            // reposted, so this method runs again and retries through the handler.
            if (ParamUtil.getConfigModel() != null) {
                sdkLogin(mActivity);
            } else {
                getXiPuHandler().sendEmptyMessage(XiPuHandler.RUN_LOGIN);
            }
        }

        @Override
        public void onSDKActivate(boolean isSuccess) {
            ParamUtil.setIsActivate(isSuccess);
        }

        @Override
        public void onShowAntiAddiction() {
            // Shown only when a model exists, its alert text is non-empty and the Activity is
            // alive. is_quit is passed on to the dialog unchanged.
            AntiAddictionModel antiAddictionModel = ParamUtil.getAntiAddictionModel();
            if (antiAddictionModel != null) {
                if (!TextUtils.isEmpty(antiAddictionModel.getAlert_text())) {
                    if (mActivity != null) {
                        if (!mActivity.isFinishing()) {
                            DialogUtil.getInstance().showHeartbeatDialog(mActivity,
                                    antiAddictionModel.getAlert_text(), antiAddictionModel.getIs_quit(), getXiPuHandler());
                        }
                    }
                }
            }
        }

        @Override
        public void onExitAntiAddiction() {
            // isStart is cleared before exiting so heartbeat results arriving afterwards no longer
            // post ANTIADDICTION_SHOW (see the check in loginCallBack).
            ParamUtil.setIsStart(false);
            mCallback.exit();
        }

        @Override
        public void onSDKExit() {
            // Same as onExitAntiAddiction, but UCUtils is told about the exit first.
            ParamUtil.setIsStart(false);
            //通知UC退出
            UCUtils.getInstance().ucExitApp();
            mCallback.exit();
        }

        @Override
        public void onLoginSuccess() {
            // The login mark is set and open dialogs are released first. When TapTap is enabled
            // with verification on and the user type is "taptap", TapTapPkgConfig.verified runs
            // instead of userCallBack, so the dialog chain is not started here. Any other case
            // goes straight to userCallBack.
            SPUtil.setLoginMark(true);
            DialogUtil.getInstance().releaseDialog();
            if (ParamUtil.getXpAppConfigModel() != null) {
                if (ParamUtil.getXpAppConfigModel().isUseTapTap()) {
                    if (ParamUtil.getXpAppConfigModel().isUseTapVerified() && ParamUtil.getUserModel().getType().equals("taptap")) {
                        TapTapPkgConfig.getInstance().verified(mActivity, ParamUtil.getUserModel().getOpenid());
                    } else {
                        userCallBack();
                    }
                    return;
                }
            }
            userCallBack();


        }

        @Override
        public void onHideAutoLogin() {

            // After the auto-login view is hidden, one certification dialog is shown per
            // VipcertificationModel inside a single loop, so several can be open at once. Confirm
            // opens the model's URL with ACTION_VIEW when it is non-empty. An exception from
            // startActivity is logged and the dialog stays open.
            XiPuMenuManager.getInstance().hideAutoLogin();
            if (ParamUtil.getVipcertificationModelList() != null) {
                if (ParamUtil.getVipcertificationModelList().size() > 0) {
                    for (int i = 0; i < ParamUtil.getVipcertificationModelList().size(); i++) {
                        final VipcertificationModel vipcertificationModel = ParamUtil.getVipcertificationModelList().get(i);
                        DialogUtil.getInstance().showMultiVipCertificationDialog(XiPuUtil.mActivity, vipcertificationModel.getImg(), new XiPuDialogCallback() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialogInterface) {
                                if (!TextUtils.isEmpty(vipcertificationModel.getUrl())) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(vipcertificationModel.getUrl());
                                        intent.setData(content_url);
                                        XiPuUtil.mActivity.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        SOLogUtil.d(TAG, "Exception: " + e.getMessage());
                                    }
                                }
                            }
                        });
                    }
                }
            }

        }

        @Override
        public void onAutoBackgroundLogin() {
            sdkAutoBackgroundLogin(mActivity);
        }

        @Override
        public void onGameRecommendShow(final GameRecommendModel gameRecommendModel) {
            // pop_type 1 needs only a link and shows the large dialog. pop_type 2 also needs a
            // non-empty image and name and shows the small one. Any other combination shows
            // nothing; for example, pop_type 2 with an empty name is ignored.
            if (gameRecommendModel.getPop_type() == 1 && !TextUtils.isEmpty(gameRecommendModel.getLink())) {
                DialogUtil.getInstance().showGameRecommendBigDialog(mActivity, gameRecommendModel.getImg(), new XiPuDialogCallback() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }

                    @Override
                    public void onConfirm(DialogInterface dialogInterface) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(gameRecommendModel.getLink());
                            intent.setData(content_url);
                            XiPuUtil.mActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.d(TAG, "Exception: " + e.getMessage());
                        }
                    }
                });
            } else if (gameRecommendModel.getPop_type() == 2 && !TextUtils.isEmpty(gameRecommendModel.getLink()) && !TextUtils.isEmpty(gameRecommendModel.getImg()) && !TextUtils.isEmpty(gameRecommendModel.getName())) {
                DialogUtil.getInstance().showGameRecommendSmallDialog(mActivity, gameRecommendModel.getImg(), gameRecommendModel.getName(), gameRecommendModel.getPop_txt(), new XiPuDialogCallback() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }

                    @Override
                    public void onConfirm(DialogInterface dialogInterface) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(gameRecommendModel.getLink());
                            intent.setData(content_url);
                            XiPuUtil.mActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.d(TAG, "Exception: " + e.getMessage());
                        }
                    }
                });
            }
        }

        @Override
        public void onChooseSdk() {
            // Reached through RUN_CHOOSE_SDK when chooseMDSDK ran before config was loaded. It
            // retries with the callback stored in ParamUtil.
            chooseMDSDK(mActivity, ParamUtil.getXiPuChooseSDKCallback());
        }

        @Override
        public void onThirdLogin(Object object) {
            // The message object is the map built in sdkLogin's third-party branches, which always
            // add "login_type". On success the selection and third-party dialogs are closed and
            // SDK_LOGIN_SUCCESS is posted. On failure logoutSDK(false) clears state without
            // calling changeAccount.
            HashMap<String, String> params = (HashMap) object;
            String loginType = params.get("login_type");
            NetworkUtil.getInstance().thirdLoginNetWork(mActivity, params, loginType, null, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    DialogUtil.getInstance().releaseSelectLoginDialog();
                    DialogUtil.getInstance().releaseThirdLoginDialog();
                    XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
                }

                @Override
                public void onFailure() {
                    logoutSDK(false);
                }
            });
        }

        @Override
        public void onGetDeviceId() {
            // Nothing happens without a registered callback. Before the device id is ready, the
            // message is reposted every 100 ms. A callback registered at start-up is answered
            // after the 3000 ms nextInit1 timer, that is, after about 3000 / 100 = 30 reposts.
            if (mXiPuDeviceIdCallback != null) {
                if (mIsGetDeviceId) {
                    mXiPuDeviceIdCallback.onDeviceId(ParamUtil.getKid(mActivity));
                } else {
                    getXiPuHandler().sendEmptyMessageDelayed(XiPuHandler.RUN_GET_DEVICE_ID, 100L);
                }
            }
        }

        @Override
        public void onNumberAuthSwitch() {
            SOLogUtil.d(XiPuUtil.TAG, "onNumberAuthSwitch");
            DialogUtil.getInstance().showPhoneLoginDialog(mActivity);
        }
    };

    /**
     * 获取线程请求队列
     */
    private synchronized void runRequestThread() {
        // Starts the SDK request-queue thread with a listener for queued results. Each handler
        // reads results[1] as the JSON body of the response.
        SOLogUtil.d(TAG, "runRequestThread()");
        XiPuThreadManager.getInstance().runSDKRequestThread(new XiPuSDKP() {
            @Override
            public void onSDKActivate(String[] results) {

                try {
                    // If "channel" or "device_id" is missing, getString throws before
                    // SPUtil.setActivate runs. The activated flag then stays false and activate()
                    // queues the request again on the next init.
                    JSONObject jsonobject = new JSONObject(results[1]);
                    ParamUtil.setChannel(jsonobject.getString("channel"));
                    SPUtil.getInstance().setDeviceId(XiPuUtil.mActivity, jsonobject.getString("device_id"));
                    SPUtil.setActivate(XiPuUtil.mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e(TAG, "onSDKActivate() Exception: " + e.getMessage());
                }
            }

            @Override
            public void onSDKUserBindID(String[] results) {
                try {
                    JSONObject jsonObject = new JSONObject(results[1]);
                    // The identity status integer and the birth string form the stored
                    // AuthenticationModel. A missing field leaves the previous model unchanged.
                    ParamUtil.setAuthenticationModel(new AuthenticationModel(jsonObject.getInt("identity_status"), jsonObject.getString("birth")));
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e(TAG, "onSDKUserBindID() Exception: " + e.getMessage());
                }
            }

            @Override
            public void onSDKReportThird(String medium, RequestModel requestModel) {
                // The medium picks the tracking wrapper. The tag is the RequestModel tag set by
                // createRole, loginRole or upgradeRole, and tags a medium does not list are
                // ignored. Some media handle only a subset, for example "report_gdt" acts only on
                // "createRole".
                switch (medium) {
                    case "report_ks":
                        switch (requestModel.getTag()) {
                            case "upgradeRole":
                                // role_level must be a decimal string such as "12" here, because
                                // Integer.parseInt is not guarded in this method.
                                KSUtils.getInstance().onGameUpgradeRole(Integer.parseInt(requestModel.getParams().get("role_level")));
                                break;
                            case "createRole":
                                KSUtils.getInstance().onGameCreateRole(requestModel.getParams().get("role_name"));
                                break;
                        }
                        break;
                    case "report_gdt":
                        switch (requestModel.getTag()) {
                            case "loginRole":
                                //广点通不上报角色登录
                                break;
                            case "createRole":
                                GDTUtils.getInstance().gdtCreateRole(requestModel.getParams().get("role_name"));
                                break;
                            case "upgradeRole":
                                //广点通不上报角色升级
                                break;
                        }
                        break;
                    case "report_jrtt":
                        switch (requestModel.getTag()) {
                            case "loginRole":
                                JRTTUtils.getInstance().jrttLoginRole(requestModel);
                                break;
                            case "createRole":
                                JRTTUtils.getInstance().jrttCreateRole(requestModel);
                                break;
                            case "upgradeRole":
                                JRTTUtils.getInstance().jrttUpgradeRole(requestModel);
                                break;
                        }
                        break;
                    case "report_uc":
                        switch (requestModel.getTag()) {
                            case "loginRole":
                                UCUtils.getInstance().ucLoginRole(requestModel);
                                break;
                            case "createRole":
                                UCUtils.getInstance().ucCreateRole(requestModel);
                                break;
                            case "upgradeRole":
                                UCUtils.getInstance().ucUpgradeRole(requestModel);
                                break;
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void thirdInit() {

    }

    /**
     * 获取回调
     *
     * @return XiPuSDKCallback
     */
    @Override
    public synchronized XiPuSDKCallback getCallback() {
        // Returns the static callback stored by init. It is null until init has run.
        return mCallback;
    }

    public Handler getXiPuHandler() {
        // Created once on first use. The field is static, so every caller shares this handler, and
        // its callback is the mXiPuHandlerCallback of the instance that first called this method.
        if (mXiPuHandler == null) {
            mXiPuHandler = new XiPuHandler(mXiPuHandlerCallback);
        }
        return mXiPuHandler;
    }


    /**
     * 初始化SDK
     *
     * @param sdk_ui 屏幕类型
     */
    public synchronized void init(Activity activity, XiPuSDKCallback callback, int sdk_ui) {
        // Delegates with an empty third-party pair array.
        init(activity, callback, sdk_ui, new String[]{});
    }

    /**
     * 初始化SDK
     *
     * @param sdk_ui 屏幕类型
     */
    @Override
    public synchronized void init(Activity activity, XiPuSDKCallback callback, int sdk_ui, String[] thirdPairArray) {
        SOLogUtil.d(TAG, "init()");

        // The screen type is stored before anything else, so later UI built from ParamUtil uses
        // it.
        ParamUtil.setScreenType(sdk_ui);

        // When the configured server URL contains "test", the toast and log entry mark a test
        // build.
        if (XiPuConfigInfo.SERVER_URL.contains("test")) {
            SOToastUtil.showLong("测试环境");
            SOLogUtil.d(TAG, "测试环境");
        }


        // The Activity and callback are stored both here and in XiPuUtil, because many later paths
        // read XiPuUtil.mActivity instead of this field. The mCallback assignment writes the
        // static field, so it affects all instances.
        this.mActivity = activity;
        this.mCallback = callback;

        XiPuUtil.mActivity = activity;
        XiPuUtil.setCallback(callback);
        XiPuUtil.setRequestedOrientation(activity);
    }

    /**
     * 检测是否有未授予的权限 true -- 有，false -- 没有
     */
    private synchronized boolean isUnCheckPermissions(Activity activity, List<String> permissions) {
        // Rebuilds the static mUnPermissionsList from scratch on each call so entries from a
        // previous check do not linger. It returns true when at least one requested permission is
        // still missing.
        mPermissionsChecker = ParamUtil.getPermissionsChecker(activity);

        mUnPermissionsList.clear();
        mUnPermissionsList.addAll(mPermissionsChecker.lacksPermissionsList(permissions));

        return mUnPermissionsList.size() > 0;
    }

    /**
     * Guard against double init. Only the first call after construction or after onDestroy, which
     * resets mIsSDKInit, goes past this point.
     */
    private synchronized void nextInit1(Activity activity) {
        SOLogUtil.d(TAG, "nextInit1()");

        if (!mIsSDKInit) {
            mIsSDKInit = true;
        }else {
            SOLogUtil.e(TAG, "is already init");
            return;
        }

        // The saved user list is loaded before the delayed upgrade check, so later login decisions
        // such as showLoginView's saved-account branch can see it.
        XiPuUtil.init(mActivity);
        ParamUtil.loadUserList(mActivity);

        //版本检查并且获取配置
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                mIsGetDeviceId = true;
                upgrade();
            }
        }, 3 * 1000);
    }

    /**
     * Runs after a normal upgrade check. Config is fetched again with no handler, so onCheckConfig
     * is not triggered from here. The request thread is started before activate() queues its
     * request, so the listener that parses the activation response is in place.
     */
    private synchronized void nextInit2() {
        SOLogUtil.d(TAG, "nextInit2()");

        //再次获取配置
        ParamUtil.obtainConfig(mActivity, null);
        runRequestThread();

        //激活
        activate(mActivity);

        SOLogUtil.d(TAG, "sdk init Finish");

        // Silent background login starts here only when the app config enables it. Otherwise the
        // game must call login().
        if (ParamUtil.getXpAppConfigModel() != null){
            if (ParamUtil.getXpAppConfigModel().isAutoBackgroundLogin()){
                sdkAutoBackgroundLogin(mActivity);
            }
        }

    }


    /**
     * 初始化欢迎页面
     */
    @Override
    public synchronized void welcome(Activity activity, int sdk_ui) {
        // Sets the screen type, then continues in welcome(Activity).
        SOLogUtil.d(TAG, "welcome()");
        ParamUtil.setScreenType(sdk_ui);

        welcome(activity);
    }

    @Override
    public synchronized void welcome(Activity activity, int sdk_ui, XiPuPrivacyCallback callback) {
        // Also stores the privacy callback that is notified once consent is given.
        SOLogUtil.d(TAG, "welcome()");
        ParamUtil.setScreenType(sdk_ui);
        ParamUtil.setXiPuPrivacyCallback(callback);
        welcome(activity);
    }

    /**
     * The Activity is registered with ActivityUtils. The stored policy-config flag then chooses
     * between opening the privacy page, where consent continues through onCheckPolicy, and
     * starting the third-party SDKs and SDK init straight away.
     */
    public synchronized void welcome(Activity activity) {
        this.mActivity = activity;
        XiPuUtil.mActivity = activity;
        ActivityUtils.getInstance().addActivity(mActivity);

        SOLogUtil.d(XiPuUtil.TAG, "get policy config = " + SPUtil.isGetPolicyConfig(activity));

        if (SPUtil.isGetPolicyConfig(mActivity)) {
            //依赖缺失时不继续
            if (!DependencyCheckUtil.checkDependencies(mActivity)){
                // With missing dependencies, neither the privacy page nor SDK_INIT_CODE happens,
                // so SDK init never begins.
                return;
            }
            SPUtil.getInstance().put("xp_policy_title", SOCommonUtil.S(mActivity, "xp_privacy_policy_title"));
            mActivity.startActivity(new Intent(mActivity, PrivacyPolicyActivity.class));
        } else {
            //激活第三方SDK
            ParamUtil.agreeMediaPrivacy();
            ParamUtil.activateMediaSDK(mActivity);
            ParamUtil.initThirdSDK(mActivity);

            // Posting SDK_INIT_CODE leads to nextInit1 through the handler.
            getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_INIT_CODE);

            if (ParamUtil.isUseSplash()) {
                Intent intent = new Intent(mActivity, WelcomeActivity.class);
                mActivity.startActivity(intent);
            }

            if (ParamUtil.getXiPuPrivacyCallback() != null) {
                ParamUtil.getXiPuPrivacyCallback().onAgreePrivacy();
            }
        }

    }

    /**
     * 媒体混量SDK初始化
     */
    public void chooseMDSDK(final Activity activity, final XiPuChooseSDKCallback xiPuChooseSDKCallback) {
        // The choice reported to the caller is onMDMDSdk(boolean). The flag is set to true before
        // the config request. When the callback runs, the answer is false if the flag is still
        // true or any saved account exists, and true otherwise. Success and failure of the request
        // follow the same rule. Example: flag false and no saved accounts gives true.
        SOLogUtil.d(TAG, "chooseMDSDK()");
        if (activity == null) {
            SOToastUtil.showShort("activity is null");
            return;
        }
        this.mActivity = activity;
        ParamUtil.setUseMDMDSDK(true);
        ParamUtil.setXiPuChooseSDKCallback(xiPuChooseSDKCallback);

        if (ParamUtil.getConfigModel() != null) {
            NetworkUtil.getInstance().getChooseMDConfig(activity, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    if (ParamUtil.isUseMDMDSDK()) {
                        xiPuChooseSDKCallback.onMDMDSdk(false);
                        return;
                    }

                    if (ParamUtil.getUserModelList().size() > 0) {
                        xiPuChooseSDKCallback.onMDMDSdk(false);
                        return;
                    } else {
                        xiPuChooseSDKCallback.onMDMDSdk(true);
                        return;
                    }
                }

                @Override
                public void onFailure() {
                    if (ParamUtil.isUseMDMDSDK()) {
                        xiPuChooseSDKCallback.onMDMDSdk(false);
                        return;
                    }

                    if (ParamUtil.getUserModelList().size() > 0) {
                        xiPuChooseSDKCallback.onMDMDSdk(false);
                        return;
                    } else {
                        xiPuChooseSDKCallback.onMDMDSdk(true);
                        return;
                    }
                }
            });
        } else {
            // Before config is loaded the request is deferred. onChooseSdk repeats this method
            // with the stored callback.
            getXiPuHandler().sendEmptyMessage(XiPuHandler.RUN_CHOOSE_SDK);
        }
    }

    /**
     * 保存账号
     */
    public void saveMDUserModel(final Activity activity, UserModel userModel) {
        // Openid, username and password must all be non-empty. Otherwise only a toast is shown and
        // nothing is stored.
        SOLogUtil.d(TAG, "saveMDUserModel()");
        if (activity == null) {
            SOToastUtil.showShort("activity is null");
            return;
        }
        if (userModel == null || TextUtils.isEmpty(userModel.getOpenid()) || TextUtils.isEmpty(userModel.getUsername()) || TextUtils.isEmpty(userModel.getPassword())) {
            SOToastUtil.showShort("userModel || parameter is null");
            return;
        }

        mSaveUserModel = userModel;

        // The dialog is built on the UI thread and cannot be cancelled. Confirm checks the storage
        // permission: if it is missing, PermissionsSaveUserModelActivity is started for a result,
        // and the save finishes in onActivityResult; if it is present, the account is saved at
        // once. Cancel does nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSaveUserModelHintDialog = new XiPuDialog.Builder(activity)
                        .setTitleContent(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_dialog_tip")))
                        .setContent(SPUtil.getMDConfig().getTxt1())
                        .setContentGravity(Gravity.CENTER_VERTICAL)
                        .setCancelable(false)
                        .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_confirm")))
                        .setXiPuDialogCallback(new XiPuDialogCallback() {
                            @Override
                            public void onCancel(DialogInterface dialogObject) {

                            }

                            @Override
                            public void onConfirm(DialogInterface dialogObject) {
                                PermissionsChecker permissionsChecker = ParamUtil.getPermissionsChecker(activity);
                                boolean isLackStoragePermission = permissionsChecker.lackStoragePermission();
                                if (isLackStoragePermission) {
                                    Intent intent = new Intent(activity, PermissionsSaveUserModelActivity.class);
                                    activity.startActivityForResult(intent, PermissionsSaveUserModelActivity.REQUEST_CODE);
                                } else {
                                    inSideSaveUserModel(mSaveUserModel);
                                }
                            }
                        }).build();
                mSaveUserModelHintDialog.show();

                //隐藏弹窗
                if (!SOCheckUtil.isMobileNO(mSaveUserModel.getUsername())) {
                    MDTimerUtils.getInstance().initTimer(mSaveUserModelHintDialog, 9 * 1000, 1);
                    MDTimerUtils.getInstance().start();
                }
            }
        });
    }

    /**
     * Makes the account current, stamps its timestamp in milliseconds and persists the user list.
     * It is recorded as the last account, and the hint flag is set so the next sdkLogin opens with
     * the hint dialog.
     */
    private void inSideSaveUserModel(UserModel userModel) {
        if (mSaveUserModelHintDialog != null) {
            mSaveUserModelHintDialog.dismiss();
        }

        userModel.setTimestamp(String.valueOf(System.currentTimeMillis()));
        ParamUtil.setUserModel(userModel);
        ParamUtil.saveUserEntityList(XiPuUtil.mActivity);
        SPUtil.setLastAccount(new LastAccountModel(userModel.getOpenid(), userModel.getType()));
        SPUtil.setSaveMDMDAccountOrShowHint(true);
        // The message starts from the permission state. An exception from screenCapture replaces
        // it with the failure text even when the permission is granted.
        String message = ParamUtil.getPermissionsChecker(XiPuUtil.mActivity).lackStoragePermission() ? "账号密码保存相册失败" : "账号密码保存相册成功";
        try {
            XiPuUtil.screenCapture(XiPuUtil.mActivity, userModel.getUsername(), userModel.getPassword());
        } catch (Exception e) {
            e.printStackTrace();
            message = "账号密码保存相册失败";
        }
        // Confirm only dismisses and asks the choose-SDK callback to restart the app, if one is
        // stored. The dialog is also handed to MDTimerUtils with 3000 ms and mode 2.
        XiPuDialog xiPuDialog = new XiPuDialog.Builder(XiPuUtil.mActivity)
                .setTitleContent(XiPuUtil.mActivity.getString(XiPuUtil.selectFindRes(XiPuUtil.mActivity, "string", "xp_dialog_tip")))
                .setContent(message)
                .setContentGravity(Gravity.CENTER)
                .setCancelable(false)
                .setConfirm("重启")
                .setXiPuDialogCallback(new XiPuDialogCallback() {
                    @Override
                    public void onCancel(DialogInterface dialogObject) {

                    }

                    @Override
                    public void onConfirm(DialogInterface dialogObject) {
                        dialogObject.dismiss();
                        if (ParamUtil.getXiPuChooseSDKCallback() != null) {
                            ParamUtil.getXiPuChooseSDKCallback().onRestartApp();
                        }
                    }
                }).build();
        xiPuDialog.show();
        MDTimerUtils.getInstance().initTimer(xiPuDialog, 3 * 1000, 2);
        MDTimerUtils.getInstance().start();
    }

    /**
     * SDK登录
     */
    @Override
    public synchronized void login(Activity activity) {
        // An existing session is cleared with logoutSDK(false), so changeAccount is not fired. The
        // same config check as onRunLogin then either logs in or defers through RUN_LOGIN.
        SOLogUtil.d(TAG, "login()");

        if (ParamUtil.getUserModel() != null) {
            //判断用户是否登录，如果登录，则先登出
            logoutSDK(false);
        }
        if (ParamUtil.getConfigModel() != null) {
            sdkLogin(activity);
        } else {
            getXiPuHandler().sendEmptyMessage(XiPuHandler.RUN_LOGIN);
        }
    }

    /**
     * Runs on the UI thread. A pending save hint is shown first, and its confirm clears the flag
     * before opening the login view. Otherwise the last account's type picks a re-login path:
     * "taptap", "qq" and "wx" go through their SDKs and post THIRD_LOGIN, and any other type uses
     * token login. With no last account the login view opens.
     */
    private void sdkLogin(final Activity activity) {
        SOLogUtil.d(XiPuUtil.TAG, "sdkLogin: " + SPUtil.getSaveMDMDAccountOrShowHint() + ";activity: " + activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final UserModel userModel = SPUtil.getLastAccount();

                if (SPUtil.getSaveMDMDAccountOrShowHint()) {
                    XiPuDialog dialog = new XiPuDialog.Builder(activity)
                            .setTitleContent(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_dialog_tip")))
                            .setContent(SPUtil.getMDConfig().getTxt2())
                            .setContentGravity(Gravity.CENTER_VERTICAL)
                            .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_confirm")))
                            .setXiPuDialogCallback(new XiPuDialogCallback() {
                                @Override
                                public void onCancel(DialogInterface dialogObject) {

                                }

                                @Override
                                public void onConfirm(DialogInterface dialogObject) {
                                    dialogObject.dismiss();
                                    SPUtil.setSaveMDMDAccountOrShowHint(false);
                                    showLoginView(activity);
                                }
                            }).build();
                    dialog.show();

                    //隐藏弹窗
                    if (userModel != null && !SOCheckUtil.isMobileNO(userModel.getUsername())) {
                        MDTimerUtils.getInstance().initTimer(dialog, 9 * 1000, 1);
                        MDTimerUtils.getInstance().start();
                    }
                } else {
                    if (userModel != null) {

                        switch (userModel.getType()) {
                            case "taptap":
                                TapTapPkgConfig.getInstance().checkLogin(new TAPTAPLoginCallback() {
                                    @Override
                                    public void onSuccess(HashMap<String, String> map) {
                                        // "login_type" is added so onThirdLogin can pass the right
                                        // type to thirdLoginNetWork.
                                        map.put("login_type", "taptap");
                                        Message message = new Message();
                                        message.obj = map;
                                        message.what = XiPuHandler.THIRD_LOGIN;
                                        XiPuSDK.getInstance().getXiPuHandler().sendMessage(message);
                                    }

                                    @Override
                                    public void onLoginError(String message) {
                                        SOToastUtil.showShort("登录失败：" + message);
                                        SOLogUtil.e(TAG, "登录失败：" + message);
                                        showLoginView(activity);
                                    }

                                    @Override
                                    public void onSwitchAccount() {
                                        getCallback().changeAccount();
                                    }
                                });
                                break;
                            case "qq":
                                QQPkgConfig.getInstance().login(new QQLoginCallBack() {
                                    @Override
                                    public void loginSuccess(String openId, String accessToken, String expires) {
                                        DialogUtil.getInstance().dismissProgressDialog();
                                        // The third-party map starts from the common params.
                                        // third_ext is a JSON text built by concatenation, for
                                        // example {"token":"abc","qq_appid":"A","expires":"E"}.
                                        HashMap<String, String> map = ParamUtil.getCommonParams(mActivity);
                                        map.put("third_openid", openId);
                                        map.put("third_type", "qqmini");
                                        String third_ext = "{\"token\":\"" + accessToken
                                                + "\",\"qq_appid\":\"" + ParamUtil.getQQAppId() + "\",\"expires\":\"" + expires + "\"}";
                                        map.put("third_ext", third_ext);
                                        SOLogUtil.d("onQQLogin", map.toString());

                                        map.put("login_type", "qq");
                                        Message message = new Message();
                                        message.obj = map;
                                        message.what = XiPuHandler.THIRD_LOGIN;
                                        XiPuSDK.getInstance().getXiPuHandler().sendMessage(message);
                                    }

                                    @Override
                                    public void loginFailure(int error_code, String error_message, String error_detail) {
                                        DialogUtil.getInstance().dismissProgressDialog();
                                        SOToastUtil.showShort("登录失败：" + error_message);
                                        SOLogUtil.e(TAG, "登录失败：" + error_message);
                                        showLoginView(activity);
                                    }
                                });
                                break;
                            case "wx":
                                WechatPkgConfig.getInstance().login(new WechatLoginCallBack() {
                                    // Per-listener flag: a second onSuccess on the same listener
                                    // returns early, so one login attempt posts at most one
                                    // THIRD_LOGIN message.
                                    private boolean callback;

                                    @Override
                                    public void onSuccess(HashMap map) {
                                        if (callback) return;
                                        callback = true;
                                        map.put("login_type", "wx");
                                        Message message = new Message();
                                        message.obj = map;
                                        message.what = XiPuHandler.THIRD_LOGIN;
                                        XiPuSDK.getInstance().getXiPuHandler().sendMessage(message);
                                    }

                                    @Override
                                    public void onFailed(String message) {
                                        SOToastUtil.showShort("登录失败：" + message);
                                        SOLogUtil.e(TAG, "登录失败：" + message);
                                        showLoginView(activity);
                                    }
                                });
                                break;
                            default:
                                // The true argument selects the visible token-login mode;
                                // sdkAutoBackgroundLogin passes false. Failure falls back to the
                                // login view.
                                NetworkUtil.getInstance().tokenLogin(activity, userModel, true, new XiPuNetWorkCallback() {
                                    @Override
                                    public void onSuccess() {
                                        XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
                                    }

                                    @Override
                                    public void onFailure() {
                                        showLoginView(activity);
                                    }
                                });
                                break;
                        }
                    } else {
                        showLoginView(activity);
                    }
                }
            }
        });
    }

    /**
     * Needs no UI. A last account with an access token is logged in by token; otherwise a random
     * account is created and registered. Every failure posts AUTO_BACKGROUND_LOGIN, which runs
     * this method again through onAutoBackgroundLogin.
     */
    private void sdkAutoBackgroundLogin(Activity activity) {
        UserModel lastAccount = SPUtil.getLastAccount();
        SOLogUtil.d(TAG, "lastAccount: " + lastAccount);
        if (lastAccount != null && !TextUtils.isEmpty(lastAccount.getAccessToken())) {
            NetworkUtil.getInstance().tokenLogin(activity, lastAccount, false, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
                }

                @Override
                public void onFailure() {
                    XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.AUTO_BACKGROUND_LOGIN);
                }
            });
        } else {
            NetworkUtil.getInstance().createRandomAccount(activity, false, new XiPuRandomAccountCallback() {
                @Override
                public void onSuccess(String account, String password) {
                    NetworkUtil.getInstance().doRegisterAccount(activity, account, password, null, false, new XiPuNetWorkCallback() {
                        @Override
                        public void onSuccess() {
                            XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
                        }

                        @Override
                        public void onFailure() {
                            XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.AUTO_BACKGROUND_LOGIN);
                        }
                    });
                }

                @Override
                public void onFailed(String message) {
                    XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.AUTO_BACKGROUND_LOGIN);
                }
            });
        }
    }

    /**
     * Picks the first view that applies: carrier one-key login, then getSdkUI() == 12, then the
     * third-party selection view, then quick login when saved accounts exist, then phone login if
     * only-phone or the choose-SDK flag is set, and otherwise the selection view. Example: no
     * carrier login, UI not 12, third login off, no saved accounts and choose-SDK flag on gives
     * the phone dialog. It needs ConfigModel and the app config to be loaded.
     */
    private void showLoginView(Activity activity) {
        if (ParamUtil.getConfigModel().isOpen_carrier_login()) {

            AliNumberAuthPkgConfig.getInstance().oneKeyLogin(activity);
        } else if (ParamUtil.getSdkUI() == 12) {
            DialogUtil.getInstance().showPhoneLoginDialog(activity);
        } else {
            if (ParamUtil.getXpAppConfigModel().isUseThirdLogin()) {
                DialogUtil.getInstance().showSelectSDKLoginView(activity);
            } else {
                if (ParamUtil.getUserModelList().size() > 0) {
                    DialogUtil.getInstance().showQuickAccountLoginView(activity);
                } else {
                    if (ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin() || ParamUtil.isUseMDMDSDK()) {
                        DialogUtil.getInstance().showPhoneLoginDialog(activity);
                    } else {
                        DialogUtil.getInstance().showSelectSDKLoginView(activity);
                    }
                }
            }
        }
    }

    /**
     * 切换账号
     */
    @Override
    public synchronized void logout() {
        SOLogUtil.d(TAG, "logout()");
        // The game's switch-account entry; passing true makes logoutSDK notify the game through
        // changeAccount.
        logoutSDK(true);
    }

    /**
     * 退出登录
     */
    private synchronized void logoutSDK(boolean isUserLoginOut) {
        // All callers clear the session state and stop the heartbeat, game-view, pay-report and
        // recommend threads. With isUserLoginOut true, the user's own logout also forgets the last
        // account (unless background login is on), logs out of TapTap and QQ, and reports
        // changeAccount.
        SOLogUtil.d(TAG, "logoutSDK()");

        XiPuMenuManager.getInstance().hideAutoLogin();
        XiPuMenuManager.getInstance().hideSDKMenu();
        XiPuMenuManager.getInstance().hideGameView();

        ParamUtil.setIsStart(false);
        ParamUtil.setIsActivate(false);
        ParamUtil.setUserModel(null);
        ParamUtil.setLoginRoleEntity(null);

        ParamUtil.setIsRunIdentityJob(false);

        XiPuMarqueeManager.getInstance().setMarqueeStatus(false);
        XiPuThreadManager.getInstance().stopSDKHeartbeat();
        XiPuThreadManager.getInstance().stopShowGameViewThread();
        XiPuThreadManager.getInstance().stopPayReportThread();
        XiPuThreadManager.getInstance().stopGameRecommendThread();

        if (isUserLoginOut) {
            if (ParamUtil.getXpAppConfigModel() != null) {
                if (!ParamUtil.getXpAppConfigModel().isAutoBackgroundLogin()) {
                    // Keeping the last account when background login is on lets
                    // sdkAutoBackgroundLogin reuse its token next time.
                    SPUtil.setLastAccount(null);
                }
            }

            if (ParamUtil.getXpAppConfigModel() != null) {
                if (ParamUtil.getXpAppConfigModel().isUseTapTap()) {
                    TapTapPkgConfig.getInstance().clearUser();
                    TapTapPkgConfig.getInstance().logout();
                    // Verification is switched back on so the next "taptap" login goes through
                    // TapTapPkgConfig.verified in onLoginSuccess.
                    ParamUtil.getXpAppConfigModel().setUseTapVerified(true);
                }
            }
            if (ParamUtil.getConfigModel() != null){
                if (ParamUtil.getConfigModel().getLogin_way().isQq()){
                    QQPkgConfig.getInstance().logout();
                }
            }
            XiPuSDK.getInstance().getCallback().changeAccount();
        }
    }

    /**
     * 激活接口
     */
    @Override
    public synchronized void activate(Activity activity) {
        SOLogUtil.d(TAG, "activate()");

        // Returns early once the persisted activated flag is true. onSDKActivate sets it only
        // after parsing a valid response.
        if (SPUtil.isActivate(activity)) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());

        RequestModel requestModel = new RequestModel.Builder()
                .setMethod("GET")
                .setUrl(XiPuConfigInfo.ACTIVATE_URL)
                .setParams(params)
                .setTag("activate")
                .setTimes(System.currentTimeMillis())
                .setCount(0)
                .build();

        // The request is only queued here; the queue thread started by runRequestThread sends it
        // and delivers the response.
        XiPuThreadManager.getInstance().getSDKRequestQueue().onJoinSDKRequestQueue(requestModel);
    }

    /**
     * 创建角色上报
     */
    @Override
    public synchronized void createRole(Activity activity, RoleModel roleEntity) {
        // Needs a logged-in user. For roles that request verification, a true result from
        // verifyRole or from verificationOrSet with "createRole" stops the report; the latter is
        // logged as already created. Other roles are passed through validateEntity instead. The
        // "createRole" tag matches the case in onSDKReportThird.
        SOLogUtil.d(TAG, "createRole() " + roleEntity.toString());

        if (ParamUtil.getUserModel() == null) {
            SOLogUtil.d(TAG, "not login , please login first");
            return;
        }

        if (roleEntity.isVerifyRole()) {
            if (RoleAuthUtils.getInstance().verifyRole(roleEntity)) {
                SOLogUtil.d(TAG, "createRole() RoleEntity parameter not null: " + roleEntity.toString());
                return;
            }
            if (RoleAuthUtils.getInstance().verificationOrSet(activity, "createRole", roleEntity)) {
                SOLogUtil.d(TAG, "createRole() RoleEntity is already create");
                return;
            }
        } else {
            RoleAuthUtils.getInstance().validateEntity(roleEntity);
        }

        SOLogUtil.d(TAG, "createRole() RoleEntity final  parameter  " + roleEntity.toString());

        HashMap<String, String> params = new HashMap<String, String>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("server_id", roleEntity.getServerid());
        params.put("server_name", roleEntity.getServername());
        params.put("role_id", roleEntity.getRoleid());
        params.put("role_name", roleEntity.getRolename());
        params.put("role_level", roleEntity.getRolelevel());
        params.put("vip_level", roleEntity.getViplevel());
        params.put("remainder", roleEntity.getRemainder());

        RequestModel requestModel = new RequestModel.Builder()
                .setMethod("GET")
                .setUrl(XiPuConfigInfo.CREATEROLE_URL)
                .setParams(params)
                .setTag("createRole")
                .setTimes(System.currentTimeMillis())
                .setCount(0)
                .build();

        XiPuThreadManager.getInstance().getSDKRequestQueue().onJoinSDKRequestQueue(requestModel);
    }

    /**
     * 登录游戏角色上报
     */
    @Override
    public synchronized void loginRole(Activity activity, RoleModel roleEntity) {
        // Same checks as createRole but without verificationOrSet, so every call is queued.
        // Afterwards the role is stored and HEARTBEAT_SEND_START is posted, so the heartbeat
        // starts once a role logs in.
        SOLogUtil.d(TAG, "loginRole() " + roleEntity.toString());

        if (ParamUtil.getUserModel() == null) {
            SOLogUtil.d(TAG, "not login , please login first");
            return;
        }

        if (roleEntity.isVerifyRole()) {
            if (RoleAuthUtils.getInstance().verifyRole(roleEntity)) {
                SOLogUtil.d(TAG, "loginRole() RoleEntity parameter not null: " + roleEntity.toString());
                return;
            }
        } else {
            RoleAuthUtils.getInstance().validateEntity(roleEntity);
        }

        SOLogUtil.d(TAG, "loginRole() RoleEntity final parameter  " + roleEntity.toString());

        HashMap<String, String> params = new HashMap<String, String>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("server_id", roleEntity.getServerid());
        params.put("server_name", roleEntity.getServername());
        params.put("role_id", roleEntity.getRoleid());
        params.put("role_name", roleEntity.getRolename());
        params.put("role_level", roleEntity.getRolelevel());
        params.put("vip_level", roleEntity.getViplevel());
        params.put("remainder", roleEntity.getRemainder());

        RequestModel requestModel = new RequestModel.Builder()
                .setMethod("GET")
                .setUrl(XiPuConfigInfo.LOGINROLE_URL)
                .setParams(params)
                .setTag("loginRole")
                .setTimes(System.currentTimeMillis())
                .setCount(0)
                .build();

        XiPuThreadManager.getInstance().getSDKRequestQueue().onJoinSDKRequestQueue(requestModel);

        ParamUtil.setLoginRoleEntity(roleEntity);
        getXiPuHandler().sendEmptyMessage(XiPuHandler.HEARTBEAT_SEND_START);
    }

    /**
     * 角色升级上报
     */
    @Override
    public synchronized void upgradeRole(Activity activity, RoleModel roleEntity) {
        // Mirrors createRole with the "upgradeRole" key and URL. verificationOrSet returning true
        // is logged as already upgraded and skips the report.
        SOLogUtil.d(TAG, "upgradeRole() " + roleEntity.toString());

        if (ParamUtil.getUserModel() == null) {
            SOLogUtil.d(TAG, "not login , please login first");
            return;
        }

        if (roleEntity.isVerifyRole()) {
            if (RoleAuthUtils.getInstance().verifyRole(roleEntity)) {
                SOLogUtil.d(TAG, "upgradeRole() RoleEntity parameter not null: " + roleEntity.toString());
                return;
            }
            if (RoleAuthUtils.getInstance().verificationOrSet(activity, "upgradeRole", roleEntity)) {
                SOLogUtil.d(TAG, "upgradeRole() RoleEntity is already upgrade");
                return;
            }
        } else {
            RoleAuthUtils.getInstance().validateEntity(roleEntity);
        }

        SOLogUtil.d(TAG, "upgradeRole() RoleEntity final parameter " + roleEntity.toString());

        HashMap<String, String> params = new HashMap<String, String>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("server_id", roleEntity.getServerid());
        params.put("server_name", roleEntity.getServername());
        params.put("role_id", roleEntity.getRoleid());
        params.put("role_name", roleEntity.getRolename());
        params.put("role_level", roleEntity.getRolelevel());
        params.put("vip_level", roleEntity.getViplevel());
        params.put("remainder", roleEntity.getRemainder());

        RequestModel requestModel = new RequestModel.Builder()
                .setMethod("GET")
                .setUrl(XiPuConfigInfo.ROLEUPGRADE_URL)
                .setParams(params)
                .setTag("upgradeRole")
                .setTimes(System.currentTimeMillis())
                .setCount(0)
                .build();

        XiPuThreadManager.getInstance().getSDKRequestQueue().onJoinSDKRequestQueue(requestModel);
    }

    /**
     * Needs a logged-in user, a role and an amount above 0. Unlike the map variant, verifyRole
     * runs whatever isVerifyRole says, and a true result stops the order with a toast.
     */
    @Override
    public synchronized void pay(Activity activity, RoleModel roleEntity, int amount, String callback) {
        SOLogUtil.d(TAG, "pay()");

        if (ParamUtil.getUserModel() == null
                || roleEntity == null || amount <= 0) {
            SOLogUtil.d(TAG, "pay() parameter is not complete");
            return;
        }

        if (RoleAuthUtils.getInstance().verifyRole(roleEntity)) {
            SOLogUtil.d(TAG, "role data:" + roleEntity.toString());
            SOToastUtil.showLong("pay() RoleEntity parameter is not complete");
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.putAll(ParamUtil.getCommonParams(activity));

        // Seconds since the epoch as text, from integer division of milliseconds: 12345678 ms
        // gives "12345".
        String mTemamp = (int) (System.currentTimeMillis() / 1000L) + "";
        params.put("amount", amount + "");
        params.put("callback", callback);
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("server_id", roleEntity.getServerid());
        params.put("server_name", roleEntity.getServername());
        params.put("role_id", roleEntity.getRoleid());
        params.put("role_name", roleEntity.getRolename());
        params.put("role_level", roleEntity.getRolelevel());
        params.put("vip_level", roleEntity.getViplevel());
        params.put("remainder", roleEntity.getRemainder());
        params.put("timestamp", mTemamp);
        // The signed text joins the token, amount, app id and timestamp, then the secret after
        // "|||", and is hashed with MD5. Example: token T, amount 6, app A, time 12345 and secret
        // S give "accesstoken=T&amount=6&app_id=A&timestamp=12345|||appsecret=S".
        params.put("sign", SOStringUtil
                .Md5("accesstoken=" + ParamUtil.getAccessToken() + "&amount=" + amount + "&app_id=" + ParamUtil.getAppID()
                        + "&timestamp=" + mTemamp + "|||appsecret=" + ParamUtil.getAppsecret()));

        NetworkUtil.getInstance().makePayOrder(activity, params);
    }

    @Override
    public void pay(Activity activity, RoleModel roleEntity, HashMap<String, String> map) {
        SOLogUtil.d(TAG, "pay()");

        // The amount is read as a string from the caller's map and only checked for being
        // non-empty.
        String amount = map.get("amount");
        if (ParamUtil.getUserModel() == null
                || roleEntity == null || TextUtils.isEmpty(amount)) {
            SOLogUtil.e(TAG, "pay() parameter is not complete");
            return;
        }

        if (roleEntity.isVerifyRole()) {
            if (RoleAuthUtils.getInstance().verifyRole(roleEntity)) {
                SOLogUtil.e(TAG, "role data:" + roleEntity.toString());
                SOToastUtil.showLong("pay() RoleEntity parameter is not complete");
                return;
            }
        } else {
            RoleAuthUtils.getInstance().validateEntity(roleEntity);
        }

        SOLogUtil.e(TAG, "pay final role data:" + roleEntity.toString());

        // The caller's map itself is filled and sent. Common params and role fields overwrite keys
        // with the same names, and any other keys the caller put in stay in the request.
        map.putAll(ParamUtil.getCommonParams(activity));

        String mTemamp = (int) (System.currentTimeMillis() / 1000L) + "";
        map.put("app_id", ParamUtil.getAppID());
        map.put("accesstoken", ParamUtil.getAccessToken());
        map.put("server_id", roleEntity.getServerid());
        map.put("server_name", roleEntity.getServername());
        map.put("role_id", roleEntity.getRoleid());
        map.put("role_name", roleEntity.getRolename());
        map.put("role_level", roleEntity.getRolelevel());
        map.put("vip_level", roleEntity.getViplevel());
        map.put("remainder", roleEntity.getRemainder());
        map.put("timestamp", mTemamp);
        map.put("sign", SOStringUtil
                .Md5("accesstoken=" + ParamUtil.getAccessToken() + "&amount=" + amount + "&app_id=" + ParamUtil.getAppID()
                        + "&timestamp=" + mTemamp + "|||appsecret=" + ParamUtil.getAppsecret()));

        NetworkUtil.getInstance().makePayOrder(activity, map);
    }

    /**
     * 绑定手机号，当前无操作
     */
    public synchronized void bindPhone(Activity activity) {
    }

    /**
     * 实名认证
     */
    private synchronized void identity(Activity activity) {
        // Opens the config's identity URL through XiPuUtil.openUrl with true. Without config a
        // toast is shown instead.
        SOLogUtil.d(TAG, "identity()");

        ConfigModel model = ParamUtil.getConfigModel();
        if (model != null) {
            XiPuUtil.openUrl(activity, model.getIdentity_url(), true);
        } else {
            SOLogUtil.d(TAG, "identity() ConfigModel null no openUrl");
            SOToastUtil.showShort("config为null");
        }
    }

    /**
     * Queues an identity-binding status query tagged "bindIdStatus" for the logged-in user. Its
     * response comes back through the request queue thread.
     */
    private synchronized void bindIdEntityInfo(Activity activity) {
        SOLogUtil.d(TAG, "bindIdEntityInfo()");

        if (ParamUtil.getUserModel() == null) {
            SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_bind_id_not_login")));
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());

        RequestModel requestModel = new RequestModel.Builder()
                .setMethod("GET")
                .setUrl(XiPuConfigInfo.QUERY_BINDIDENTITY_INFO)
                .setParams(params)
                .setTag("bindIdStatus")
                .setTimes(System.currentTimeMillis())
                .setCount(0)
                .build();

        XiPuThreadManager.getInstance().getSDKRequestQueue().onJoinSDKRequestQueue(requestModel);
    }

    /**
     * 显示浮球菜单
     *
     * @param position 浮球位置
     */
    public synchronized void showBallMenu(Activity activity, int position) {
        // position is expected to be one of the constants LEFT_TOP to RIGHT_TOP_CENTER (100 to
        // 106). It is also stored for placing the game dialog.
        SOLogUtil.d(TAG, "showBallMenu()" + activity);
        XiPuMenuManager.getInstance().showSDKMenu(activity, position);
        ParamUtil.setGameDialogShowPosition(position);
    }

    /**
     * 隐藏浮球菜单
     */
    public synchronized void hideBallMenu() {
        SOLogUtil.d(TAG, "hideBallMenu()");
        XiPuMenuManager.getInstance().hideSDKMenu();
    }

    /**
     * 显示用户中心
     */
    private synchronized void showUserCenter(Activity activity) {
        // The user-center page opens in BrowserActivity, with XiPuConfigInfo.USERCENTER passed as
        // the "url" extra.
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", XiPuConfigInfo.USERCENTER);
        activity.startActivity(intent);
    }

    /**
     * 显示论坛
     */
    public synchronized void openForumView(Activity activity, Bundle params) {
        // Needs an access token. A non-empty "url" in params is forwarded as extras. Without one,
        // the activity starts with no extras, and only when the config has a non-empty
        // community_url.
        if (ParamUtil.getUserModel() == null || TextUtils.isEmpty(ParamUtil.getUserModel().getAccessToken())) {
            SOToastUtil.showShort("Please log in first");
        } else {
            Intent intent = new Intent(activity, ForumWebActivity.class);
            if (params == null || TextUtils.isEmpty(params.getString("url"))) {
                if (ParamUtil.getConfigModel() == null || TextUtils.isEmpty(ParamUtil.getConfigModel().getCommunity_url())) {
                    SOToastUtil.showShort("community_url is null");
                    return;
                }
            } else {
                intent.putExtras(params);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * 获取分享控制类
     */
    public ShareUtils getShare() {
        return ShareUtils.getInstance();
    }

    /**
     * 显示激励广告
     */
    @Deprecated
    public synchronized void showRewardedAd(Activity activity, TTAdRewardedAdCallback rewardedAdCallback) {
        SOLogUtil.d(TAG, "showRewardedAd() bsdk1");
        // Always uses TTADPkgConfig, with no error callback.
        TTADPkgConfig.getInstance().loadRewardAd(activity, true, rewardedAdCallback);
    }


    /**
     * 显示广告
     */
    public synchronized void showRewardedAd(Activity activity, TTAdRewardedAdCallback rewardedAdCallback, TTAdErrorCallback errorCallback) {
        SOLogUtil.d(TAG, "showRewardedAd() bsdk2");
        // TTADPkgConfig is preferred when its SDK is present, and TencentAdsPkgConfig is the
        // fallback. With neither present nothing loads and no callback fires.
        if (TTADPkgConfig.getInstance().isExistSDK()) {
            TTADPkgConfig.getInstance().loadRewardAd(activity, true, rewardedAdCallback, errorCallback);
        } else if (TencentAdsPkgConfig.getInstance().isExistSDK()) {
            TencentAdsPkgConfig.getInstance().loadRewardAd(activity, true, rewardedAdCallback, errorCallback);
        }
    }

    /**
     * 第三方SDK 推送设置Intent
     */
    public void setJGIntentClass(Class<?> intentClass) {
        // Forwarded only when the app config enables JPush.
        if (ParamUtil.getXpAppConfigModel() != null) {
            if (ParamUtil.getXpAppConfigModel().isUseJPush()) {
                JPUSHPkgConfig.getInstance().setJGIntentClass(intentClass);
            }
        }
    }

    /**
     * 获取微信App Id
     */
    public String getWxAppId() {
        return ParamUtil.getWxAppID();
    }

    /**
     * 登录后依次弹出实名、绑定手机、公告弹窗，最后回调登录结果
     */
    private void userCallBack() {
        // A missing game callback stops the flow with a toast. With no user model nothing more
        // happens. Otherwise the queue is rebuilt from the "1" flags and the announcement model,
        // then runDialog starts.
        if (XiPuSDK.getInstance().getCallback() == null) {
            SOToastUtil.showLong(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_no_callback")));
            SOLogUtil.d(TAG, "userCallBack() is null");
            return;
        }

        if (ParamUtil.getUserModel() != null) {
            if (mDialogList != null && mDialogList.size() > 0) {
                mDialogList.clear();
            }

            if ("1".equals(ParamUtil.getNeedIdentity())) {
                mDialogList.add(XiPuConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_IDENTITY);
            }
            if ("1".equals(ParamUtil.getNeedBind())) {
                //弹出绑定手机号窗口
                mDialogList.add(XiPuConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_PHONE);
            }
            if (ParamUtil.getAnnouncementModel() != null) {
                //展示公告
                mDialogList.add(XiPuConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_ANNOUNCEMENT);
            }

            runDialog();
        }
    }

    /**
     * Shows the head of the queue. The identity and phone dialogs call runDialog on confirm, and
     * cancel leaves the chain waiting. The announcement path calls loginCallBack itself, which
     * works because it is always queued last. Example: identity "1", bind "0" and an announcement
     * give [IDENTITY, ANNOUNCEMENT]. Confirming identity shows the announcement, and closing it
     * delivers the login.
     */
    public void runDialog() {
        if (mDialogList.size() > 0) {
            XiPuConfigInfo.USERCALLBACK_TYPE usercallback_type = mDialogList.remove(0);
            switch (usercallback_type) {
                case USERCALLBACK_BIND_IDENTITY:
                    new XiPuIdentityDialog(mActivity, new XiPuDialogCallback() {
                        @Override
                        public void onCancel(DialogInterface dialogObject) {

                        }

                        @Override
                        public void onConfirm(DialogInterface dialogObject) {
                            runDialog();
                        }
                    }).show();
                    break;
                case USERCALLBACK_BIND_PHONE:
                    new XiPuBindPhoneDialog(mActivity, new XiPuDialogCallback() {
                        @Override
                        public void onCancel(DialogInterface dialogObject) {

                        }

                        @Override
                        public void onConfirm(DialogInterface dialogObject) {
                            runDialog();
                        }
                    }).show();
                    break;
                case USERCALLBACK_ANNOUNCEMENT:
                    showAnnouncement();
                    break;
                default:
                    loginCallBack();
                    break;
            }
        } else {
            loginCallBack();
        }
    }

    /**
     * The dialog depends on type: "txt" shows a text dialog, "img" an image dialog and "html" a
     * web dialog. Each one's close path calls loginCallBack. For any other type no dialog is shown
     * and the login result is not delivered from here. Exceptions are only printed.
     */
    private void showAnnouncement() {
        try {
            AnnouncementModel announcementModel = ParamUtil.getAnnouncementModel();
            if (announcementModel != null) {
                String type = announcementModel.getType();
                String title = announcementModel.getTitle();
                String content = announcementModel.getContent();
                final String can_close = announcementModel.getCan_close();
                final String url = announcementModel.getUrl();
                if ("txt".equals(type)) {
                    new XiPuAnnouncementDialog.Builder(mActivity)
                            .setShowCancel(can_close)
                            .setTitleContent(title)
                            .setContent(content)
                            .setConfirm(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_confirm")))
                            .setContentGravity(Gravity.CENTER_VERTICAL)
                            .setCancelable(false)
                            .setXiPuDialogCallback(new XiPuDialogCallback() {
                                @Override
                                public void onCancel(DialogInterface dialogObject) {
                                    dialogObject.dismiss();
                                    loginCallBack();
                                }

                                @Override
                                public void onConfirm(DialogInterface dialogObject) {
                                    // Confirm opens the URL if there is one. With can_close "1"
                                    // login then continues; any other value finishes the Activity
                                    // and ends the process.
                                    if (!TextUtils.isEmpty(url)) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(url);
                                        intent.setData(content_url);
                                        XiPuUtil.mActivity.startActivity(intent);
                                    }

                                    if ("1".equals(can_close)) {
                                        dialogObject.dismiss();
                                        loginCallBack();
                                    } else {
                                        XiPuUtil.mActivity.finish();
                                        System.exit(0);
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                }
                            }).build().show();
                } else if ("img".equals(type)) {
                    new XiPuImageNotifyDialog(mActivity, new XiPuDialogCallback() {
                        @Override
                        public void onCancel(DialogInterface dialogObject) {

                        }

                        @Override
                        public void onConfirm(DialogInterface dialogObject) {
                            dialogObject.dismiss();
                            loginCallBack();
                        }
                    }).show();
                } else if ("html".equals(type)) {
                    new XiPuWebNotifyDialog(mActivity, new XiPuDialogCallback() {
                        @Override
                        public void onCancel(DialogInterface dialogObject) {

                        }

                        @Override
                        public void onConfirm(DialogInterface dialogObject) {
                            dialogObject.dismiss();
                            loginCallBack();
                        }
                    }).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the last account and builds the login result: type, sign, openid, the user's
     * timestamp or the current milliseconds, and lbf_acc when present. Media reports follow. One
     * outer try wraps them, so an exception in one report skips the later ones but not the login
     * callback.
     */
    private void loginCallBack() {
        UserModel userModel = ParamUtil.getUserModel();
        HashMap<String, String> params = new HashMap<>();
        if (userModel != null) {
            SPUtil.setLastAccount(new LastAccountModel(userModel.getOpenid(), userModel.getType()));
            params.put("login_type", userModel.getType());
            params.put("sign", userModel.getSign());
            params.put("openid", userModel.getOpenid());
            params.put("timestamp", TextUtils.isEmpty(userModel.getTimes())
                    ? System.currentTimeMillis() + "" : userModel.getTimes());

            if (!TextUtils.isEmpty(userModel.getLbf_acc())) {
                params.put("lbf_acc", userModel.getLbf_acc());
            }

            try {
                // 用户登录事件上报今日头条
                if (ParamUtil.isUseJrtt()) {
                    if (userModel.is_report()) {
                        JRTTUtils.getInstance().jrttRegister(mActivity);
                        // 设置头条用户唯一ID
                        if (ParamUtil.isSetJrttUID()) {
                            if (!TextUtils.isEmpty(userModel.getOpenid())) {
                                try {
                                    AppLog.setUserUniqueID(userModel.getOpenid());
                                } catch (Exception e) {
                                    SOLogUtil.e(TAG, "AppLog setUserUniqueID Exception: " + e.getMessage());
                                }
                            }
                        }
                    }
                }

                // 用户登录事件接入广点通
                if (ParamUtil.isUseGDT()) {
                    if (userModel.is_report()) {
                        GDTUtils.getInstance().gdtRegister(mActivity);
                    }
                }

                // Unlike gdtRegister, gdtLogin runs on every login, whether is_report is set or
                // not.
                if (ParamUtil.isUseGDT()) {
                    GDTUtils.getInstance().gdtLogin(userModel.getType());
                }

                // 用户登录事件上报UC
                if (ParamUtil.isUseUC()) {
                    if (userModel.is_report()) {
                        UCUtils.getInstance().ucRegister();
                    }
                }

                // 用户登录事件接入快手
                if (ParamUtil.isUseKS()) {
                    // onAppActive 接口调用，激活数据回传
                    KSUtils.getInstance().onAppActive();
                    // 用户注册数据回传
                    if (userModel.is_report()) {
                        KSUtils.getInstance().onRegister();
                    }
                    // 次留数据回传
                    if (userModel.isIs_next_retain()) {
                        KSUtils.getInstance().onNextDayStay();
                    }
                }

                if (ParamUtil.isUseBaiDu()) {
                    if (userModel.is_report()) {
                        BaiDuUtils.getInstance().baiduRegister();
                    }
                    if (userModel.isIs_login_report()) {
                        BaiDuUtils.getInstance().baiduLogin();
                    }
                }
                if (ParamUtil.getXpAppConfigModel() != null) {
                    if (ParamUtil.getXpAppConfigModel().isUseTapTap()) {
                        //增加TapSdk登录接口调用
                        TapTapPkgConfig.getInstance().login(userModel.getOpenid());
                    }
                }

            } catch (Exception e) {
                SOLogUtil.d(TAG, "media login report Exception: " + e.getMessage());
            }
        }
        // isStart is set before the game is told, so heartbeat results from this point can raise
        // the anti-addiction dialog.
        ParamUtil.setIsStart(true);
        try {
            XiPuSDK.getInstance().getCallback().loginSuccess(params);
            XiPuMarqueeManager.getInstance().startMarqueeTimedJob();

            SOLogUtil.d(TAG, "---" + ParamUtil.getIdentityStatus() + "---" + ParamUtil.getShowIdentity());

            XiPuThreadManager.getInstance().runSDKHeartbeat(new XiPuSDKHBP() {

                @Override
                public void onSDKHeartBeat(String[] results) {
                    try {
                        // results[1] is the heartbeat response body. The alert text and hour use
                        // getStringDef, while is_quit uses getInt, so a missing is_quit throws and
                        // is caught below with the old model kept.
                        XPJSONObject jsonObject = new XPJSONObject(results[1]);

                        ParamUtil.setAntiAddictionModel(new AntiAddictionModel(
                                jsonObject.getStringDef("alert_text"),
                                jsonObject.getInt("is_quit"),
                                jsonObject.getStringDef("hour")
                        ));

                        if (ParamUtil.isIsStart() && ParamUtil.getAntiAddictionModel() != null && !TextUtils.isEmpty(ParamUtil.getAntiAddictionModel().getAlert_text())) {
                            getXiPuHandler().sendEmptyMessage(XiPuHandler.ANTIADDICTION_SHOW);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SOLogUtil.e(TAG, "sendHeartbeat() Exception " + e.getMessage());
                    }
                }

            });

            XiPuThreadManager.getInstance().runShowGameViewThread(new GameP() {
                @Override
                public void onShowGameView() {
                    // The game view sits at RIGHT_TOP_CENTER (106). Hiding also stops the thread
                    // so the view is not shown again.
                    XiPuMenuManager.getInstance().showGameView(RIGHT_TOP_CENTER);
                }

                @Override
                public void onHideGameView() {
                    XiPuMenuManager.getInstance().hideGameView();
                    XiPuThreadManager.getInstance().stopShowGameViewThread();
                }
            });
            XiPuThreadManager.getInstance().runGameRecommendThread(new GameRecommendP() {
                @Override
                public void onShowGameRecommend(GameRecommendModel gameRecommendModel) {
                    // Only a model with is_pop equal to 1 leads to GAME_RECOMMEND_SHOW.
                    if (gameRecommendModel != null && gameRecommendModel.getIs_pop() == 1) {
                        getXiPuHandler().sendEmptyMessage(XiPuHandler.GAME_RECOMMEND_SHOW);
                    }
                }
            });
            XiPuThreadManager.getInstance().runPayReportThread();

            XiPuMenuManager.getInstance().showAutoLogin(mActivity);

            // 设置TT广告的userId
            TTADPkgConfig.getInstance().setUserId(userModel.getOpenid());
            //设置腾讯广告user_id
            TencentAdsPkgConfig.getInstance().setUserId(userModel.getOpenid());

            // 判断是否使用极光推送 --> 使用上报Rid接口
            if (ParamUtil.getXpAppConfigModel() != null) {
                if (ParamUtil.getXpAppConfigModel().isUseJPush()) {
                    // The push registration id is reported only when the SDK has produced a
                    // non-empty one.
                    String registrationID = JPUSHPkgConfig.getInstance().getRegistrationID(mActivity);
                    if (!TextUtils.isEmpty(registrationID)) {
                        NetworkUtil.getInstance().reportJPushRid(mActivity, registrationID);
                    }
                }
            }

            // FGSW id 设置
            FGSWPkgConfig.getInstance().setUserInfo(userModel.getOpenid());
            XiPuThreadManager.getInstance().runFGSWGameInfoThread();

        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "loginCallBack Exception: " + e.getMessage());
        }
    }

    /**
     * 获取DeepLink 传递的数据
     *
     * @return Uri
     */
    public Uri getLinkData() {
        // Returns the Uri last stored by loadDeepLink, or whatever ParamUtil holds before any
        // intent arrives.
        return ParamUtil.getDeepLinkData();
    }

    /**
     * 获取已有的Intent 并尝试使用DeepLink
     *
     * @param intent Intent
     */
    private void loadDeepLink(Intent intent) {
        SOLogUtil.d(XiPuUtil.TAG, "intent: " + intent);
        // A null intent keeps the previous link. An intent with no data stores null, because
        // getData returns null.
        if (intent != null) {
            ParamUtil.setDeepLinkData(intent.getData());
        }
    }

    /**
     * 添加 DeviceId 回调
     */
    public void addDeviceIdCallback(XiPuDeviceIdCallback xiPuDeviceIdCallback) {
        // Replaces any earlier listener and asks the handler at once. The id is delivered after
        // the nextInit1 timer, through onGetDeviceId's 100 ms polling.
        mXiPuDeviceIdCallback = xiPuDeviceIdCallback;
        getXiPuHandler().sendEmptyMessage(XiPuHandler.RUN_GET_DEVICE_ID);
    }

    // ---------- 基础生命周期方法 -----------

    /**
     * 生命周期调用
     *
     * @param activity Activity
     */
    @Override
    public void onCreate(Activity activity, Intent intent) {
        SOLogUtil.d(TAG, "onCreate()");
        // The launching intent's data becomes the deep link.
        loadDeepLink(intent);
    }

    /**
     * 生命周期调用
     */
    @Override
    public void onStart() {
        SOLogUtil.d(TAG, "onStart()");
    }

    /**
     * 生命周期调用
     *
     * @param activity Activity
     */
    @Override
    public void onRestart(Activity activity) {
        SOLogUtil.d(TAG, "onRestart()");
    }

    /**
     * 生命周期调用
     *
     * @param activity Activity
     */
    @Override
    public void onResume(Activity activity) {
        SOLogUtil.d(TAG, "onResume()");
        // Pairs with onStop: the heartbeat is asked to start on every resume, and the tracking
        // SDKs enabled in config resume with the Activity.
        getXiPuHandler().sendEmptyMessage(XiPuHandler.HEARTBEAT_SEND_START);
        if (ParamUtil.isUseJrtt()) {
            AppLog.onResume(activity);
        }
        if (ParamUtil.isUseKS()) {
            KSUtils.getInstance().onResume(activity);
        }

        if (ParamUtil.isUseGDT()) {
            GDTUtils.getInstance().onResume();
        }
        XiPuMenuManager.getInstance().onResume(activity);
    }

    /**
     * 生命周期调用
     *
     * @param activity Activity
     */
    @Override
    public void onPause(Activity activity) {
        SOLogUtil.d(TAG, "onPause()");
        // Mirrors the tracking part of onResume for AppLog and KSUtils. GDTUtils has no pause call
        // here.
        if (ParamUtil.isUseJrtt()) {
            AppLog.onPause(activity);
        }
        if (ParamUtil.isUseKS()) {
            KSUtils.getInstance().onPause(activity);
        }
    }

    /**
     * 生命周期
     */
    @Override
    public void onNewIntent(Intent intent) {
        SOLogUtil.d(TAG, "onNewIntent()");
        // Each new intent replaces the deep link. The privacy page is reopened while the flag
        // stored by onCheckPolicy is true.
        loadDeepLink(intent);
        if (mActivity != null){
            if (SPUtil.isShowPolicy(mActivity)){
                mActivity.startActivity(new Intent(mActivity, PrivacyPolicyActivity.class));
            }
        }
    }

    /**
     * 升级方法
     */
    private void upgrade() {
        // The result returns through the handler's onCheckUpdate, which either continues init or
        // shows a dialog.
        NetworkUtil.getInstance().upgrade(mActivity, getXiPuHandler());
    }

    /**
     * 显示退出弹窗
     */
    public void exitShow() {
        // mActivity must be set; it is null after onDestroy. The dialog gets the handler, so its
        // choice arrives as a handler message such as onSDKExit.
        if (!mActivity.isFinishing()) {
            DialogUtil.getInstance().showExitDialog(mActivity, getXiPuHandler());
        }
    }

    /**
     * 生命周期调用
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the menu and share helpers, and to QQ only when config lists QQ
        // login. The save request code finishes the pending account save whatever resultCode is;
        // inSideSaveUserModel rechecks the storage permission to pick its message.
        SOLogUtil.d(TAG, "onActivityResult()");
        XiPuMenuManager.getInstance().onActivityResult(requestCode, resultCode, data);
        ShareUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        if (ParamUtil.getConfigModel() != null){
            if (ParamUtil.getConfigModel().getLogin_way().isQq()){

            QQPkgConfig.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        }
        switch (requestCode) {
            case PermissionsSaveUserModelActivity.REQUEST_CODE:
                inSideSaveUserModel(mSaveUserModel);
                break;
        }
    }

    /**
     * 生命周期调用
     */
    @Override
    public void onStop(Activity activity) {
        SOLogUtil.d(TAG, "onStop()");
        // Pairs with onResume: the heartbeat is asked to stop while the Activity is not visible.
        getXiPuHandler().sendEmptyMessage(XiPuHandler.HEARTBEAT_SEND_STOP);
    }

    /**
     * 生命周期调用
     */
    @Override
    public void onDestroy(Activity activity) {
        SOLogUtil.d(TAG, "onDestroy()");

        try {
            // Pending messages are removed first so no queued callback runs after mActivity is
            // cleared. mIsSDKInit is reset so a new Activity can initialise again. Any exception
            // ends the remaining cleanup steps.
            getXiPuHandler().removeCallbacksAndMessages(null);
            mIsSDKInit = false;
            mActivity = null;
            mPermissionsChecker = null;
            DialogUtil.getInstance().releaseDialog();
            XPSensorEventListener.getInstance(activity).stop();
            XiPuMenuManager.getInstance().onDestroy();
            XiPuMarqueeManager.getInstance().onDestroy();
            XiPuThreadManager.getInstance().onDestroy();
            TTADPkgConfig.getInstance().onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
