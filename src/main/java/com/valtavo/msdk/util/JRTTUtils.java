/*
 * Drives the AppLog and BDConvert attribution library and mirrors some events to the project's own
 * report server. initRangersAppLog builds an InitConfig from ParamUtil's aid and channel, then
 * initialises BDConvert and AppLog. getOAID registers an observer that copies the device OAID into
 * ParamUtil, where GDTUtils' registration report reads it. Role, login, level and register events
 * go out only when JRTT is enabled and the current user model's is_report flag is set. The
 * purchase report checks only the enabled flag. Register and purchase also post an identifier map
 * to fixed report URLs through NetworkUtil.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.valtavo.msdk.model.RequestModel;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

public class JRTTUtils {

    private static final String TAG = JRTTUtils.class.getName();
    private static JRTTUtils instance;

    public static JRTTUtils getInstance() {
        if (instance == null) {
            //加了同步机制能够防止出现多例的可能性
            synchronized (JRTTUtils.class) {
                if (instance == null) {
                    instance = new JRTTUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化rangersAppLog
     *
     * @param mActivity Activity
     */
    public void initRangersAppLog(Activity mActivity) {
        // When ParamUtil.isUseJrtt() is false the library is never configured or initialised.
        if (ParamUtil.isUseJrtt()) {
            SOLogUtil.d(TAG, "initRangersAppLog()");
            try {
                // Concatenating with "" turns the aid into its string form, whatever its type.
                InitConfig mConfig = new InitConfig("" + ParamUtil.getJrttAid(), ParamUtil.getJrttChannel());
                mConfig.setUriConfig(0);
                mConfig.setImeiEnable(false);
                // Library log lines go to Logcat under the tag JRTT; the Throwable argument is not
                // logged.
                mConfig.setLogger(new ILogger() {
                    @Override
                    public void log(String msg, Throwable e) {
                        Log.d("JRTT", msg);
                    }
                });
                mConfig.setEnablePlay(true);
                mConfig.setAutoTrackEnabled(true);
                mConfig.setLogEnable(true);
                // Order of setup: the static encrypt-and-compress setting is applied first.
                // BDConvert then gets AppLog.getInstance(), and only after that does AppLog.init
                // receive this config.
                AppLog.setEncryptAndCompress(true);
                BDConvert.getInstance().init(mActivity, AppLog.getInstance());
                AppLog.init(mActivity, mConfig);
                SOLogUtil.d(TAG, "initRangersAppLog() success ");
            } catch (Exception e) {
                e.printStackTrace();
                SOLogUtil.e(TAG, "initRangersAppLog() Exception: " + e.getMessage());
            }
        }
    }


    /**
     * 获取OAID
     */
    public void getOAID() {
        // This only registers the observer. The OAID reaches ParamUtil asynchronously when
        // onOaidLoaded runs, so reads of ParamUtil.getOaid before that do not see it.
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(IOaidObserver.Oaid mOaid) {
                SOLogUtil.e(XiPuUtil.TAG, "JRTT OAID 回调 " + mOaid.id);
                ParamUtil.setOaid(mOaid.id);
            }
        });
    }

    /**
     * jrtt角色创建上报
     *
     * @param requestModel requestModel
     */
    public void jrttCreateRole(RequestModel requestModel) {
        // Both the JRTT switch and the per-user is_report flag must be true. The role name comes
        // from the request's params map.
        if (ParamUtil.isUseJrtt() && ParamUtil.getUserModel().is_report()) {
            // 创建角色，必须
            GameReportHelper.onEventCreateGameRole(requestModel.getParams().get("role_name"));
            SOLogUtil.d(TAG, "jrttCreateRole() success");
        }
    }


    /**
     * jrtt登录
     *
     * @param requestModel requestModel
     */
    public void jrttLoginRole(RequestModel requestModel) {
        if (ParamUtil.isUseJrtt() && ParamUtil.getUserModel().is_report()) {
            // 角色登录上报
            GameReportHelper.onEventLogin(requestModel.getParams().get("role_name"), true);
            SOLogUtil.d(TAG, "jrttLoginRole() success");
        }
    }


    /**
     * jrtt角色升级上报
     *
     * @param requestModel requestModel
     */
    public void jrttUpgradeRole(RequestModel requestModel) {
        if (ParamUtil.isUseJrtt() && ParamUtil.getUserModel().is_report()) {
            // 角色升级，必须
            GameReportHelper.onEventUpdateLevel(Integer.parseInt(requestModel.getParams().get("role_level")));
            SOLogUtil.d(TAG, "jrttUpgradeRole() success");
        }
    }

    /**
     * jrtt注册上报
     *
     * @param context 上下文
     */
    public void jrttRegister(Context context) {
        if (ParamUtil.isUseJrtt() && ParamUtil.getUserModel().is_report()) {
            SOLogUtil.d(TAG, "jrttRegister()");
            // The library event uses a fixed method label. The server report then adds the JRTT
            // app name, channel and aid to the app and user identifiers.
            GameReportHelper.onEventRegister("examplesdk", true);
            HashMap<String, String> map = new HashMap<>();
            map.put("app_id", ParamUtil.getAppID());
            map.put("channel", ParamUtil.getChannel());
            map.put("open_id", ParamUtil.getUserModel().getOpenid());
            map.put("imei", ParamUtil.getCommonParams(context).get("imei"));
            map.put("jrtt_appname", ParamUtil.getJrttAppName());
            map.put("jrtt_channel", ParamUtil.getJrttChannel());
            map.put("jrtt_aid", "" + ParamUtil.getJrttAid());
            // Goes to the register log endpoint. jrttPayReport posts the same fields to the trade
            // endpoint, with out_trade_no added when it is present.
            NetworkUtil.getInstance().reportJrtt(XiPuUtil.mActivity, map, "https://report.example/jrtt/jrtt_register_log.php");
        }
    }

    /**
     * 支付上报，在支付结果回调处
     *
     * @param value            单位：分
     * @param transaction_code 订单号
     */
    public void jrttPayReport(Activity activity, String transaction_code, long value) {
        // The whole body is inside the try, so any runtime exception from the library, ParamUtil
        // or NetworkUtil is logged rather than thrown.
        try {
            SOLogUtil.d(TAG, "jrttPayReport() isUseJrtt: " + ParamUtil.isUseJrtt());
            if (ParamUtil.isUseJrtt()) {
                // Only the amount varies; every other purchase field is a constant. value is in
                // fen and long division truncates it, so 1999 fen is reported as 19 and 99 fen as
                // 0.
                GameReportHelper.onEventPurchase("type", "钻石", "1", 1, "examplesdk", "人民币", true, (int) (value / 100));
                HashMap<String, String> map = new HashMap<>();
                map.put("app_id", ParamUtil.getAppID());
                map.put("channel", ParamUtil.getChannel());
                map.put("open_id", ParamUtil.getUserModel().getOpenid());
                map.put("imei", ParamUtil.getCommonParams(activity).get("imei"));
                map.put("jrtt_appname", ParamUtil.getJrttAppName());
                map.put("jrtt_channel", ParamUtil.getJrttChannel());
                map.put("jrtt_aid", "" + ParamUtil.getJrttAid());
                // TextUtils.isEmpty is true for both null and "", so the order number is added
                // only when it has characters.
                if (!TextUtils.isEmpty(transaction_code)) {
                    map.put("out_trade_no", transaction_code);
                }
                NetworkUtil.getInstance().reportJrtt(activity, map, "https://report.example/jrtt/jrtt_trade_log.php");
                // The log shows the same truncated whole-unit figure that was sent to the library.
                SOLogUtil.d(TAG, "jrttPayReport() 单位:元 " + value / 100 + " success");
            }
        } catch (Exception e) {
            SOLogUtil.e(TAG, "jrttPayReport() Exception: " + e.getMessage());
        }
    }


}
