/*
 * Holds every SDK endpoint as a string made by appending a fixed path to SERVER_URL. All values
 * are computed once when the class is first initialized, so the system property must be set before
 * any of these fields is first read; later changes have no effect. Because getProperty is not a
 * compile-time constant, other classes read these fields at run time instead of inlining them.
 */
package com.valtavo.msdk.config;

/**
 * SDK server endpoints. SERVER_URL comes from the system property "xipu.server.url"
 * (default: a server on this machine).
 */
public class XiPuConfigInfo {

    /**
     * The base must end with a slash, because paths are appended directly; a base ending in "/api"
     * would give "/apisdk/activate".
     */
    public static final String SERVER_URL = System.getProperty("xipu.server.url", "http://localhost:8089/");

    // 设备激活
    public static final String ACTIVATE_URL = SERVER_URL + "sdk/activate";
    // 角色上报
    public static final String CREATEROLE_URL = SERVER_URL + "role/create";
    public static final String LOGINROLE_URL = SERVER_URL + "role/login";
    public static final String ROLEUPGRADE_URL = SERVER_URL + "role/upgrade";
    // 实名信息查询
    public static final String QUERY_BINDIDENTITY_INFO = SERVER_URL + "user/identity_info";
    // 心跳
    public static final String HEARTBEAT_URL = SERVER_URL + "sdk/heartbeat";
    // 推荐游戏
    public static final String GAME_RECOMMEND_URL = SERVER_URL + "game/recommend";
    // 充值上报
    public static final String PAY_REPORT_URL = SERVER_URL + "pay/report";
    // 游戏盾信息上报
    public static final String FGSW_REPORT_URL = SERVER_URL + "fgsw/report";
    // 用户中心页面
    public static final String USERCENTER = SERVER_URL + "web/usercenter";
    // 隐私政策, 配置, 升级, 媒体配置, 混量配置
    public static final String POLICY_URL = SERVER_URL + "sdk/policy";
    public static final String CONFIG_URL = SERVER_URL + "sdk/config";
    public static final String UPGRADE_URL = SERVER_URL + "sdk/upgrade";
    public static final String MEDIA_CONFIG_URL = SERVER_URL + "sdk/media_config";
    public static final String MD_CONFIG_URL = SERVER_URL + "sdk/md_config";
    // 账号: 登录, 注册, 手机验证码, 实名
    public static final String LOGIN_URL = SERVER_URL + "user/login";
    public static final String TOKEN_LOGIN_URL = SERVER_URL + "user/token_login";
    public static final String THIRD_LOGIN_URL = SERVER_URL + "user/third_login";
    public static final String RANDOM_ACCOUNT_URL = SERVER_URL + "user/random_account";
    public static final String REGISTER_URL = SERVER_URL + "user/register";
    public static final String PHONE_CODE_URL = SERVER_URL + "user/phone_code";
    public static final String PHONE_LOGIN_URL = SERVER_URL + "user/phone_login";
    public static final String RESET_PASSWORD_URL = SERVER_URL + "user/reset_password";
    public static final String BIND_PHONE_URL = SERVER_URL + "user/bind_phone";
    public static final String BIND_IDENTITY_URL = SERVER_URL + "user/bind_identity";
    // 支付: 下单, 查询订单
    public static final String PAY_ORDER_URL = SERVER_URL + "pay/order";
    public static final String PAY_QUERY_URL = SERVER_URL + "pay/query";
    // 媒体上报
    public static final String REPORT_GDT_URL = SERVER_URL + "report/gdt";
    public static final String REPORT_JPUSH_URL = SERVER_URL + "report/jpush";

    /**
     * Three kinds of user callback: identity binding, phone binding and announcement.
     */
    public enum USERCALLBACK_TYPE {
        USERCALLBACK_BIND_IDENTITY,
        USERCALLBACK_BIND_PHONE,
        USERCALLBACK_ANNOUNCEMENT
    }
}
