/*
 * Turns integer message codes posted to an Android Handler into calls on one callback object. A
 * sender posts a Message whose what field is one of the public constants, and handleMessage picks
 * the callback method by that code. For the config, policy and game recommendation codes it reads
 * the current model from ParamUtil when the message is handled. The update and third-party login
 * codes forward msg.obj unchanged.
 */
package com.valtavo.msdk.handler;

import android.os.Handler;
import android.os.Message;

import com.valtavo.msdk.callback.XiPuHandlerCallback;
import com.valtavo.msdk.util.ParamUtil;

public class XiPuHandler extends Handler {

    /**
     * Base for the message codes: every code below is an offset from it except SDK_INIT_CODE,
     * which is half of it (4000 / 2 = 2000). All codes are distinct, so a new code must use an
     * offset that is not already taken.
     */
    private static final int HANDLER_CODE = 4000;
    // SDK初始化
    public static final int SDK_INIT_CODE = HANDLER_CODE / 2;
    // 检测协议
    public static final int PRIVATE_POLICY = HANDLER_CODE + 11;
    // SDK登录成功
    public static final int SDK_LOGIN_SUCCESS = HANDLER_CODE + 66;
    // 隐藏SDK登录界面
    public static final int HIDE_AUTO_SDK_LOGIN_HINT = HANDLER_CODE + 77;
    // 后台登录
    public static final int AUTO_BACKGROUND_LOGIN = HANDLER_CODE + 90;
    // APP升级成功
    public static final int UPGRADE_SUCCESS = HANDLER_CODE + 1;
    // APP升级失败
    public static final int UPGRADE_FAILURE = HANDLER_CODE + 2;
    // APP升级无
    public static final int UPGRADE_NORMAL = HANDLER_CODE + 3;
    // SDK退出
    public static final int EXIT_SUCCESS = HANDLER_CODE + 4;

    // 触发SDK登录流程
    public static final int RUN_LOGIN = HANDLER_CODE + 88;
    // 触发重新运行选择SDK接口
    public static final int RUN_CHOOSE_SDK = HANDLER_CODE + 200;
    // 触发号码认证开关
    public static final int NUMBER_AUTH_SWITCH = HANDLER_CODE + 93;
    // 获取设备id
    public static final int RUN_GET_DEVICE_ID = HANDLER_CODE + 92;
    // 触发游戏推荐弹框
    public static final int GAME_RECOMMEND_SHOW = HANDLER_CODE + 91;

    // 获取配置信息
    public static final int CHECK_CONFIG_DATA = HANDLER_CODE + 5;
    // 第三方平台登录
    public static final int THIRD_LOGIN = HANDLER_CODE + 100;
    // 实名认证结果状态
    public static final int BIND_IDENTIFY_STATUES = HANDLER_CODE + 10;
    // 心跳激活开始
    public static final int HEARTBEAT_SEND_START = HANDLER_CODE + 6;
    // 心跳激活停止
    public static final int HEARTBEAT_SEND_STOP = HANDLER_CODE + 7;
    // 防沉迷退出
    public static final int ANTIADDICTION_EXIT = HANDLER_CODE + 8;
    //  防沉迷显示
    public static final int ANTIADDICTION_SHOW = HANDLER_CODE + 9;

    /**
     * Passed as the first argument of onCheckUpdate so that one callback method can tell the three
     * update outcomes apart.
     */
    public static final String CHECK_UPDATE_SUCCESS = "check_update_success";
    public static final String CHECK_UPDATE_FAILURE = "check_update_failure";
    public static final String CHECK_UPDATE_NORMAL = "check_update_normal";
    /**
     * Static, so every XiPuHandler shares it: each constructor call replaces it, and all instances
     * then deliver to the most recently supplied callback.
     */
    public static XiPuHandlerCallback mXiPuHandlerCallback;

    /**
     * The implicit super() binds the handler to the Looper of the constructing thread, so
     * handleMessage runs on that thread.
     */
    public XiPuHandler(XiPuHandlerCallback xiPuHandlerCallback) {
        mXiPuHandlerCallback = xiPuHandlerCallback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A null callback drops every message, and a code with no case below is also dropped
        // without notice.
        if (mXiPuHandlerCallback != null) {
            switch (msg.what) {
                case SDK_INIT_CODE:
                    mXiPuHandlerCallback.onSDKInit();
                    break;
                // The boolean reports whether ParamUtil holds a config model at the moment the
                // message is handled, not when it was posted.
                case CHECK_CONFIG_DATA:
                    mXiPuHandlerCallback.onCheckConfig(ParamUtil.getConfigModel() != null);
                    break;
                // Same check as the config case, made against the policy model.
                case PRIVATE_POLICY:
                    mXiPuHandlerCallback.onCheckPolicy(ParamUtil.getPolicyModel() != null);
                    break;
                case SDK_LOGIN_SUCCESS: // SDK登录成功
                    mXiPuHandlerCallback.onLoginSuccess();
                    break;
                case HIDE_AUTO_SDK_LOGIN_HINT:
                    mXiPuHandlerCallback.onHideAutoLogin();
                    break;
                case AUTO_BACKGROUND_LOGIN:
                    mXiPuHandlerCallback.onAutoBackgroundLogin();
                    break;
                // msg.obj is passed through without a cast, so its type is whatever the sender put
                // there.
                case UPGRADE_SUCCESS: // APP升级成功
                    mXiPuHandlerCallback.onCheckUpdate(CHECK_UPDATE_SUCCESS, msg.obj);
                    break;
                case UPGRADE_FAILURE: // APP升级失败
                    mXiPuHandlerCallback.onCheckUpdate(CHECK_UPDATE_FAILURE, msg.obj);
                    break;
                case UPGRADE_NORMAL: // APP升级无
                    mXiPuHandlerCallback.onCheckUpdate(CHECK_UPDATE_NORMAL, msg.obj);
                    break;
                case EXIT_SUCCESS: // 退出SDK APP
                    mXiPuHandlerCallback.onSDKExit();
                    break;
                case HEARTBEAT_SEND_START: // 心跳激活开始
                    // Start and stop share one callback method and are told apart by this flag.
                    mXiPuHandlerCallback.onSDKActivate(true);
                    break;
                case HEARTBEAT_SEND_STOP: // 心跳激活停止
                    mXiPuHandlerCallback.onSDKActivate(false);
                    break;
                case ANTIADDICTION_EXIT: // 防沉迷退出
                    mXiPuHandlerCallback.onExitAntiAddiction();
                    break;
                case ANTIADDICTION_SHOW: // 防沉迷显示
                    mXiPuHandlerCallback.onShowAntiAddiction();
                    break;
                case THIRD_LOGIN: // 第三方登录
                    // Forwards msg.obj as is, like the update cases.
                    mXiPuHandlerCallback.onThirdLogin(msg.obj);
                    break;
                case RUN_LOGIN:
                    mXiPuHandlerCallback.onRunLogin();
                    break;
                case RUN_GET_DEVICE_ID:
                    mXiPuHandlerCallback.onGetDeviceId();
                    break;
                case NUMBER_AUTH_SWITCH:
                    mXiPuHandlerCallback.onNumberAuthSwitch();
                    break;
                case RUN_CHOOSE_SDK:
                    mXiPuHandlerCallback.onChooseSdk();
                    break;
                case GAME_RECOMMEND_SHOW:
                    // The model is read from ParamUtil when the message is handled, not carried in
                    // the message.
                    mXiPuHandlerCallback.onGameRecommendShow(ParamUtil.getGameRecommendModel());
                    break;
            }
        }
    }
}
