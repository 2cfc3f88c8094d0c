/*
 * Sends the SDK's form-encoded POST requests and turns each JSON answer into a {code, data, msg}
 * string array. Public methods build parameters from commonParams or userParams and hand them to
 * post, which runs request on one background thread and delivers the array to a Reply on the main
 * thread. Shared helpers decide success by code "0", read data as an object and pick an error
 * text. Results are stored in ParamUtil or SPUtil, and callers learn of them through Handler
 * messages, callbacks or the SDK-wide pay callback. Views passed in stay disabled until their
 * reply arrives.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuMediaConfigCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.callback.XiPuRandomAccountCallback;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.MDConfigModel;
import com.valtavo.msdk.model.MarqueeModel;
import com.valtavo.msdk.model.PolicyModel;
import com.valtavo.msdk.model.UpgradeModel;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.model.VipcertificationModel;
import com.valtavo.msdk.model.XpAppConfigModel;
import com.valtavo.msdk.ui.PayDialog;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 网络请求: 公共参数 + 接口参数发往 XiPuConfigInfo 的地址,
 * 返回 {"code":0,"msg":"","data":{}}, code 为 0 时成功, 否则 msg 为错误信息.
 * 请求在线程池中执行, 结果回到主线程处理.
 */
public class NetworkUtil {

    private static final String TAG = NetworkUtil.class.getName();
    /**
     * Created lazily by getInstance; the second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    private static NetworkUtil mInstance;
    // 请求依次执行, 结果按请求的顺序回到主线程
    private final ExecutorService mPool = Executors.newSingleThreadExecutor();

    public static NetworkUtil getInstance() {
        if (mInstance == null) {
            synchronized (NetworkUtil.class) {
                if (mInstance == null) {
                    mInstance = new NetworkUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 请求结果, results 为 {code, data, msg}, 网络异常时为 null
     */
    private abstract static class Reply {
        /**
         * results is null only when request failed; otherwise each element is the string form of
         * that field, or null when the field is missing.
         */
        abstract void onReply(String[] results);
    }

    /**
     * 同步 POST 请求, 不可在主线程调用
     *
     * @return {code, data, msg}, 网络异常时为 null
     */
    public String[] request(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are ten seconds, so an unresponsive server makes request return null
            // instead of holding the worker thread indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            // Parameters are encoded by SORequestParams, which is also given the URL, and written
            // as the UTF-8 request body.
            out.write(new SORequestParams(url, params).getParamsStr().getBytes("UTF-8"));
            out.close();
            // Status codes of 400 and above read the error stream, so a JSON error body from the
            // server still reaches the caller as code and msg.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop stops at end of stream, and a null stream leaves the body empty; an empty
            // or non-JSON body then fails in parsing or field access and ends in the catch block,
            // returning null.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            JSONObject json = JSON.parseObject(body.toString("UTF-8"));
            // Values come back as strings whatever their JSON type: a numeric code 0 becomes "0"
            // and a data object becomes its JSON text, which data() parses again.
            return new String[]{json.getString("code"), json.getString("data"), json.getString("msg")};
        } catch (Exception e) {
            SOLogUtil.e(TAG, "request " + url + " Exception: " + e.getMessage());
            return null;
        } finally {
            // Runs after success and failure alike, so the connection is always released.
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * 异步 POST, 结果在主线程回调
     */
    private void post(final String url, final Map<String, String> params, final Reply reply) {
        // The executor has a single thread, so requests run one at a time in the order they were
        // posted, and their replies reach the main thread in that same order.
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                final String[] results = request(url, params);
                // Replies are moved to the main looper so they can touch views, toasts and
                // Handlers; a null results array is passed on so each Reply handles network
                // failure itself.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // An exception thrown by a reply, such as a JSON type mismatch while
                        // mapping data, is logged here instead of propagating into the main
                        // looper.
                        try {
                            reply.onReply(results);
                        } catch (Exception e) {
                            SOLogUtil.e(TAG, "reply " + url + " Exception: " + e.getMessage());
                        }
                    }
                });
            }
        });
    }

    private static boolean isOk(String[] results) {
        // Success means a non-null array whose code is exactly the string "0"; a missing code or
        // "00" counts as failure.
        return results != null && "0".equals(results[0]);
    }

    private static JSONObject data(String[] results) {
        // Call only after isOk, because results must be non-null; missing or empty data gives an
        // empty object, so getString and getIntValue on it return null or 0 instead of throwing.
        JSONObject data = TextUtils.isEmpty(results[1]) ? null : JSON.parseObject(results[1]);
        return data == null ? new JSONObject() : data;
    }

    /**
     * 失败信息: 服务端 msg, 网络异常时为网络提示
     */
    private static String errorMsg(Context context, String[] results) {
        // A non-empty server msg wins; otherwise a null results array picks the network tip and a
        // reply without msg picks the server-error tip, both looked up by name as string
        // resources.
        if (results != null && !TextUtils.isEmpty(results[2])) {
            return results[2];
        }
        return context.getString(XiPuUtil.selectFindRes(context, "string",
                results == null ? "xp_tip_network" : "xp_tip_server_error"));
    }

    /**
     * 公共参数的副本加 app_id
     */
    public HashMap<String, String> commonParams(Context context) {
        // The common parameters are copied into a new map, so keys the callers add per request do
        // not change the map ParamUtil returns.
        HashMap<String, String> params = new HashMap<>(ParamUtil.getCommonParams(context));
        params.put("app_id", ParamUtil.getAppID());
        return params;
    }

    private HashMap<String, String> userParams(Context context) {
        HashMap<String, String> params = commonParams(context);
        // Adds the current access token for endpoints that act on the signed-in account.
        params.put("accesstoken", ParamUtil.getAccessToken());
        return params;
    }

    private static void setEnabled(View view, boolean enabled) {
        if (view != null) view.setEnabled(enabled);
    }

    private static void sendMessage(Handler handler, int what, Object obj) {
        // A null handler skips the message, so callers may pass null when nothing waits for the
        // result.
        if (handler != null) {
            Message message = Message.obtain(handler, what, obj);
            handler.sendMessage(message);
        }
    }

    /**
     * 隐私政策配置, 结果 4011
     */
    public void obtainPolicy(final Activity activity, final Handler handler) {
        post(XiPuConfigInfo.POLICY_URL, commonParams(activity), new Reply() {
            @Override
            void onReply(String[] results) {
                // The policy model is stored only on success, but PRIVATE_POLICY is sent either
                // way so the waiting code moves on after a failure too.
                if (isOk(results)) {
                    ParamUtil.setPolicyModel(JSON.toJavaObject(data(results), PolicyModel.class));
                }
                sendMessage(handler, XiPuHandler.PRIVATE_POLICY, null);
            }
        });
    }

    /**
     * SDK 配置: 配置, 应用配置, 公告, 跑马灯, 悬浮球菜单, VIP 认证, 登录方式顺序; 结果 4005
     */
    public void obtainConfig(final Activity activity, final Handler handler) {
        post(XiPuConfigInfo.CONFIG_URL, commonParams(activity), new Reply() {
            @Override
            void onReply(String[] results) {
                // Everything is stored only on success, while CHECK_CONFIG_DATA is sent either
                // way.
                if (isOk(results)) {
                    JSONObject data = data(results);
                    ParamUtil.setXpAppConfigModel(data.getObject("app_config", XpAppConfigModel.class));
                    ParamUtil.setAnnouncementModel(data.getObject("announcement", AnnouncementModel.class));
                    ParamUtil.setMarqueeModel(data.getObject("marquee", MarqueeModel.class));
                    // The three list fields are replaced only when present, so a reply without
                    // them keeps the lists stored before, whereas the getObject fields are always
                    // overwritten, with null when missing.
                    if (data.containsKey("menu")) {
                        ParamUtil.setMenuModelList(data.getJSONArray("menu").toJavaList(BallMenuModel.class));
                    }
                    if (data.containsKey("vip")) {
                        ParamUtil.setVipcertificationModelList(data.getJSONArray("vip").toJavaList(VipcertificationModel.class));
                    }
                    if (data.containsKey("login_way_seq")) {
                        ParamUtil.setLoginWaySeqList(data.getJSONArray("login_way_seq").toJavaList(String.class));
                    }
                    ParamUtil.setConfigModel(data.getObject("config", ConfigModel.class));
                }
                sendMessage(handler, XiPuHandler.CHECK_CONFIG_DATA, null);
            }
        });
    }

    /**
     * 版本检查并且获取配置: 配置的结果 (4005) 先到, 然后 4001 有新版本 (obj 为 UpgradeModel), 4002 检查失败, 4003 无新版本
     */
    public void upgrade(final Activity activity, final Handler handler) {
        // The config request is started first with the same handler, so that handler receives the
        // config result as well as one of the three upgrade results.
        ParamUtil.obtainConfig(activity, handler);
        post(XiPuConfigInfo.UPGRADE_URL, commonParams(activity), new Reply() {
            @Override
            void onReply(String[] results) {
                if (!isOk(results)) {
                    sendMessage(handler, XiPuHandler.UPGRADE_FAILURE, null);
                } else if (data(results).getIntValue("is_upgrade") == 1) {
                    sendMessage(handler, XiPuHandler.UPGRADE_SUCCESS, JSON.toJavaObject(data(results), UpgradeModel.class));
                } else {
                    sendMessage(handler, XiPuHandler.UPGRADE_NORMAL, null);
                }
            }
        });
    }

    /**
     * 媒体配置, 结束后 (成功或失败) 回调 onFinish
     */
    public void getMediaConfig(final Activity activity, final XiPuMediaConfigCallback callback) {
        post(XiPuConfigInfo.MEDIA_CONFIG_URL, commonParams(activity), new Reply() {
            @Override
            void onReply(String[] results) {
                // use_ks is written only when the reply succeeded and contains the key, so an
                // earlier value survives a failure; onFinish is called in every case.
                if (isOk(results) && data(results).containsKey("use_ks")) {
                    ParamUtil.setIsUseKS(data(results).getBooleanValue("use_ks"));
                }
                callback.onFinish();
            }
        });
    }

    /**
     * 混量 SDK 配置: 是否使用混量 SDK, 保存账号提示文案
     */
    public void getChooseMDConfig(final Activity activity, final XiPuNetWorkCallback callback) {
        post(XiPuConfigInfo.MD_CONFIG_URL, commonParams(activity), new Reply() {
            @Override
            void onReply(String[] results) {
                // On success the data object is read for use_mdmd, which is false when absent, and
                // also saved whole as MDConfigModel JSON through SPUtil.
                if (isOk(results)) {
                    ParamUtil.setUseMDMDSDK(data(results).getBooleanValue("use_mdmd"));
                    SPUtil.setMDConfig(JSON.toJavaObject(data(results), MDConfigModel.class));
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 登录类结果: 保存用户与实名/绑定状态, 加入账号列表
     */
    private Reply loginReply(final Activity activity, final View view, final String password, final boolean isThird,
                             final boolean isShowTip, final XiPuNetWorkCallback callback) {
        // The view is disabled when the Reply is built, just before post queues the request, and
        // re-enabled as the first step of the reply so failures re-enable it too.
        setEnabled(view, false);
        return new Reply() {
            @Override
            void onReply(String[] results) {
                setEnabled(view, true);
                // On failure nothing is stored; isShowTip controls only the toast, and
                // callback.onFailure runs in both cases.
                if (!isOk(results)) {
                    if (isShowTip) SOToastUtil.showShort(errorMsg(activity, results));
                    callback.onFailure();
                    return;
                }
                JSONObject data = data(results);
                UserModel userModel = JSON.toJavaObject(data, UserModel.class);
                // The password comes from the caller, not the server: the typed one for account
                // login and registration, the saved one for token login, and an empty string for
                // phone and third-party login.
                userModel.setPassword(password);
                ParamUtil.setUserModel(userModel);
                // These four flags are kept as the raw strings from the reply, null when a field
                // is missing.
                ParamUtil.setNeedIdentity(data.getString("need_identity"));
                ParamUtil.setIdentityStatus(data.getString("identity_status"));
                ParamUtil.setShowIdentity(data.getString("show_identity"));
                ParamUtil.setNeedBind(data.getString("need_bind"));
                // isThird selects which saved account list is updated.
                if (isThird) {
                    ParamUtil.saveThirdUserEntityList(activity);
                } else {
                    ParamUtil.saveUserEntityList(activity);
                }
                // onSuccess runs only after all state is stored, so callers can read ParamUtil
                // right away.
                callback.onSuccess();
            }
        };
    }

    /**
     * 账号密码登录
     */
    public void loginNetWork(Activity activity, String name, String pwd, View view, XiPuNetWorkCallback callback) {
        HashMap<String, String> params = commonParams(activity);
        params.put("username", name);
        params.put("password", pwd);
        post(XiPuConfigInfo.LOGIN_URL, params, loginReply(activity, view, pwd, false, true, callback));
    }

    /**
     * 已保存账号的 token 登录, isShowTip 为 false 时静默 (后台登录)
     */
    public void tokenLogin(Activity activity, UserModel userModel, boolean isShowTip, XiPuNetWorkCallback callback) {
        HashMap<String, String> params = commonParams(activity);
        params.put("openid", userModel.getOpenid());
        params.put("accesstoken", userModel.getAccessToken());
        // A null view means no control is toggled for this background-capable login.
        post(XiPuConfigInfo.TOKEN_LOGIN_URL, params, loginReply(activity, null, userModel.getPassword(), false, isShowTip, callback));
    }

    /**
     * 第三方 (QQ/微信/TapTap) 登录
     */
    public void thirdLoginNetWork(Activity activity, HashMap<String, String> map, String loginType, View view, XiPuNetWorkCallback callback) {
        HashMap<String, String> params = commonParams(activity);
        // Caller fields are added after the common ones and may replace them, and login_type is
        // set last so it wins over a login_type key in map.
        params.putAll(map);
        params.put("login_type", loginType);
        post(XiPuConfigInfo.THIRD_LOGIN_URL, params, loginReply(activity, view, "", true, true, callback));
    }

    /**
     * 账号注册
     */
    public void doRegisterAccount(Activity activity, String account, String password, View view, boolean isShowTip, XiPuNetWorkCallback callback) {
        HashMap<String, String> params = commonParams(activity);
        params.put("username", account);
        params.put("password", password);
        params.put("register_type", ParamUtil.REGISTER_ACCOUNT);
        // Registration goes through loginReply, so a successful register also stores the new user
        // and saves it to the account list.
        post(XiPuConfigInfo.REGISTER_URL, params, loginReply(activity, view, password, false, isShowTip, callback));
    }

    /**
     * 手机号验证码登录 (未注册的手机号自动注册)
     */
    public void phoneLogin(Activity activity, View view, String phone, String code, XiPuNetWorkCallback callback) {
        HashMap<String, String> params = commonParams(activity);
        params.put("phone", phone);
        params.put("code", code);
        params.put("register_type", ParamUtil.REGISTER_PHONE);
        // Reuses the login handling with an empty stored password, since this flow has none.
        post(XiPuConfigInfo.PHONE_LOGIN_URL, params, loginReply(activity, view, "", false, true, callback));
    }

    /**
     * 服务端随机生成账号密码 (一键注册)
     */
    public void createRandomAccount(final Activity activity, final boolean isShowTip, final XiPuRandomAccountCallback callback) {
        post(XiPuConfigInfo.RANDOM_ACCOUNT_URL, commonParams(activity), new Reply() {
            @Override
            void onReply(String[] results) {
                if (isOk(results)) {
                    // Account and password are stored in ParamUtil first and then read back from
                    // there for the callback.
                    ParamUtil.setRandomAccount(data(results).getString("account"));
                    ParamUtil.setRandomPassword(data(results).getString("password"));
                    callback.onSuccess(ParamUtil.getRandomAccount(), ParamUtil.getRandomPassword());
                } else {
                    if (isShowTip) SOToastUtil.showShort(errorMsg(activity, results));
                    callback.onFailed(errorMsg(activity, results));
                }
            }
        });
    }

    /**
     * 无数据的请求: 成功回调 onSuccess, 失败提示错误信息并回调 onFailure
     */
    private void simple(final Activity activity, String url, HashMap<String, String> params, final View view,
                        final Runnable onOk, final XiPuNetWorkCallback callback) {
        // Unlike loginReply, the error toast always shows here; onOk runs before onSuccess so the
        // callback sees the updated state.
        setEnabled(view, false);
        post(url, params, new Reply() {
            @Override
            void onReply(String[] results) {
                setEnabled(view, true);
                if (isOk(results)) {
                    if (onOk != null) onOk.run();
                    callback.onSuccess();
                } else {
                    SOToastUtil.showShort(errorMsg(activity, results));
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 发送手机验证码, type: login / bind / forget
     */
    public void sendPhoneCode(Activity activity, View view, String phone, String type, XiPuNetWorkCallback callback) {
        HashMap<String, String> params = commonParams(activity);
        params.put("phone", phone);
        params.put("type", type);
        // No onOk is passed, so success only re-enables the view and calls onSuccess.
        simple(activity, XiPuConfigInfo.PHONE_CODE_URL, params, view, null, callback);
    }

    /**
     * 通过手机验证码重置密码, 成功时回调答复中的账号与新密码, 失败提示错误信息
     */
    public void resetPassword(final Activity activity, final View view, String phone, String code, final String password,
                              final XiPuRandomAccountCallback callback) {
        HashMap<String, String> params = commonParams(activity);
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        setEnabled(view, false);
        post(XiPuConfigInfo.RESET_PASSWORD_URL, params, new Reply() {
            @Override
            void onReply(String[] results) {
                setEnabled(view, true);
                if (isOk(results)) {
                    // The account name comes from the reply while the password is the one passed
                    // in, because the reply is not read for it.
                    callback.onSuccess(data(results).getString("account"), password);
                } else {
                    SOToastUtil.showShort(errorMsg(activity, results));
                    callback.onFailed(errorMsg(activity, results));
                }
            }
        });
    }

    /**
     * 当前账号绑定手机号
     */
    public void bindPhone(Activity activity, View view, final String phone, String code, XiPuNetWorkCallback callback) {
        // userParams adds the access token because the phone is bound to the signed-in account.
        HashMap<String, String> params = userParams(activity);
        params.put("phone", phone);
        params.put("code", code);
        simple(activity, XiPuConfigInfo.BIND_PHONE_URL, params, view, new Runnable() {
            @Override
            public void run() {
                // Local state changes only after the server confirms: need_bind becomes "0" and
                // the phone is set on the current user model.
                ParamUtil.setNeedBind("0");
                ParamUtil.getUserModel().setPhone(phone);
            }
        }, callback);
    }

    /**
     * 实名认证
     */
    public void bindIdentity(Activity activity, View view, String name, String card, XiPuNetWorkCallback callback) {
        HashMap<String, String> params = userParams(activity);
        params.put("real_name", name);
        params.put("id_card", card);
        simple(activity, XiPuConfigInfo.BIND_IDENTITY_URL, params, view, new Runnable() {
            @Override
            public void run() {
                // After success the account no longer needs identity and its status becomes "1",
                // the same string form the login reply stores.
                ParamUtil.setNeedIdentity("0");
                ParamUtil.setIdentityStatus("1");
            }
        }, callback);
    }

    /**
     * Looked up on every call, so the callback set at reply time is the one used.
     */
    private static XiPuSDKCallback sdkCallback() {
        return XiPuSDK.getInstance().getCallback();
    }

    /**
     * 下单, 成功后打开支付页面; 下单失败回调 payFailure
     */
    public void makePayOrder(final Activity activity, HashMap<String, String> params) {
        // params are sent exactly as given, without commonParams, so any common or user fields
        // have to be in params already.
        post(XiPuConfigInfo.PAY_ORDER_URL, params, new Reply() {
            @Override
            void onReply(String[] results) {
                if (isOk(results)) {
                    JSONObject data = data(results);
                    // pay_url and out_trade_no come from the order reply; the dialog opens only on
                    // success, while a failure toasts and reports payFailure.
                    new PayDialog(activity, data.getString("pay_url"), data.getString("out_trade_no"),
                            true, false, null).show();
                } else {
                    SOToastUtil.showShort(errorMsg(activity, results));
                    sdkCallback().payFailure(errorMsg(activity, results));
                }
            }
        });
    }

    /**
     * 查询订单: 已支付回调 paySuccess, 否则 payFailure
     */
    public void queryPayOrder(String outTradeNo) {
        // Uses the activity held in XiPuUtil.mActivity for both the parameters and the error text,
        // since none is passed in.
        final Activity activity = XiPuUtil.mActivity;
        HashMap<String, String> params = userParams(activity);
        params.put("out_trade_no", outTradeNo);
        post(XiPuConfigInfo.PAY_QUERY_URL, params, new Reply() {
            @Override
            void onReply(String[] results) {
                // Only a successful reply with status 1 counts as paid; a successful reply with
                // another status also goes to payFailure, with the server msg or the server-error
                // tip as text.
                if (isOk(results) && data(results).getIntValue("status") == 1) {
                    sdkCallback().paySuccess();
                } else {
                    sdkCallback().payFailure(errorMsg(activity, results));
                }
            }
        });
    }

    /**
     * The reply is only logged: nothing is stored and no callback runs.
     */
    private void report(String url, Map<String, String> params) {
        post(url, params, new Reply() {
            @Override
            void onReply(String[] results) {
                SOLogUtil.d(TAG, "report ok: " + isOk(results));
            }
        });
    }

    /**
     * 广点通注册上报
     */
    public void reportGDT(Activity activity, HashMap<String, String> map) {
        // Sends map exactly as given to the fixed GDT address, with no common parameters added.
        report(XiPuConfigInfo.REPORT_GDT_URL, map);
    }

    /**
     * 头条注册/付费上报
     */
    public void reportJrtt(Activity activity, HashMap<String, String> map, String url) {
        // The report address comes from the caller, so one method serves both registration and
        // payment reports.
        report(url, map);
    }

    /**
     * 极光推送 registration id 上报
     */
    public void reportJPushRid(Activity activity, String rid) {
        // Unlike the other reports, this one adds common and user parameters, so the rid is sent
        // with the access token.
        HashMap<String, String> params = userParams(activity);
        params.put("rid", rid);
        report(XiPuConfigInfo.REPORT_JPUSH_URL, params);
    }
}
