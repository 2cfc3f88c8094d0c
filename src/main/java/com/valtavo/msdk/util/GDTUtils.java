/*
 * Wraps the GDTAction and ActionUtils tracking library behind a lazily created singleton. init
 * reads an action-set ID and a secret key from the app's manifest meta-data and hands them to
 * GDTAction.init; start and the log methods then forward game events to the library. Registration
 * also builds a map of app, channel, user and device identifiers from ParamUtil and posts it
 * through NetworkUtil to the project's own report server. Only the purchase report is gated by
 * ParamUtil.isUseGDT; the other events are always forwarded.
 */
package com.valtavo.msdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GDTUtils {

    private static final String TAG = GDTUtils.class.getName();
    private static GDTUtils instance;

    /**
     * Lazily creates the one shared instance. The second null check inside the lock stops two
     * threads that both passed the first check from each creating an object.
     */
    public static GDTUtils getInstance() {
        if (instance == null) {
            //加了同步机制能够防止出现多例的可能性
            synchronized (GDTUtils.class) {
                if (instance == null) {
                    instance = new GDTUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 获取 gdt用户行为数据ID
     *
     * @param context Context
     * @return user_action_set_id
     */
    public String getUserActionSetID(Context context) {
        // Reads a meta-data value from the application tag. A null metaData bundle, a missing key
        // (toString on null) or a failed package lookup all throw. The catch turns each of these
        // into an empty string, so callers get "" instead of an exception.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object user_action_set_id = info.metaData.get("xp_gdt_useractionsetid");
            return user_action_set_id.toString();
        } catch (Exception e) {
            SOLogUtil.e(TAG, "未读取到 gdt useractionsetid Exception: " + e.getMessage());
            return "";
        }
    }

    /**
     * 获取 gdt用户行为数据密钥
     *
     * @param context Context
     * @return app_secret_key
     */
    public String getAppSecretKey(Context context) {
        // Uses the same lookup and the same empty-string fallback as getUserActionSetID, for the
        // key xp_gdt_appsecretkey.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object app_secret_key = info.metaData.get("xp_gdt_appsecretkey");
            return app_secret_key.toString();
        } catch (Exception e) {
            SOLogUtil.e(TAG, "未读取到 gdt appsecretkey Exception: " + e.getMessage());
            return "";
        }
    }

    /**
     * GDT初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Either value can be "" when its meta-data is absent, and both are passed to
        // GDTAction.init without a check.
        GDTAction.init(context, getInstance().getUserActionSetID(context), getInstance().getAppSecretKey(context));
    }

    /**
     * GDT启动
     */
    public void start() {
        GDTAction.start();
    }

    /**
     * GDT玩家每次进入游戏时调用，必须
     */
    public void onResume() {
        // 玩家每次进入游戏时调用，必须
        GDTAction.logAction("START_APP");
    }

    /**
     * 玩家注册时调用，必须
     *
     * @param context Context上下文
     */
    public void gdtRegister(Context context) {
        // Logs REGISTER to the library first, then sends a separate report to the project's
        // server.
        GDTAction.logAction("REGISTER");

        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", ParamUtil.getAppID());
        map.put("channel", ParamUtil.getChannel());
        map.put("open_id", ParamUtil.getUserModel().getOpenid());
        // imei and android_id come from ParamUtil.getCommonParams, which is called once for each
        // key. oaid is whatever ParamUtil holds at this point; JRTTUtils.getOAID stores it there
        // once its observer fires.
        map.put("imei", ParamUtil.getCommonParams(context).get("imei"));
        map.put("androidid", ParamUtil.getCommonParams(context).get("android_id"));
        map.put("oaid", ParamUtil.getOaid());
        // The report uses the static XiPuUtil.mActivity rather than the context argument.
        NetworkUtil.getInstance().reportGDT(XiPuUtil.mActivity, map);
        SOLogUtil.d(TAG, "GDT REGISTER & START_APP");
    }

    /**
     * 玩家登录时调用，必须
     *
     * @param userID 用户ID
     */
    public void gdtLogin(String userID) {
        // Unlike gdtPayReport, login and role events are sent even when isUseGDT is false.
        ActionUtils.onLogin(userID, true);
        SOLogUtil.d(TAG, "GDT Login" + userID);
    }

    /**
     * 游戏内创建角色时调用，必须
     *
     * @param roleID 游戏角色id
     */
    public void gdtCreateRole(String roleID) {
        ActionUtils.onCreateRole(roleID);
        SOLogUtil.d(TAG, "GDT CREATE_ROLE" + roleID);
    }

    /**
     * 玩家付费时调用，必须
     *
     * @param value 付费金额，单位：分
     */
    public void gdtPayReport(long value) {
        SOLogUtil.d(TAG, "gdtPayReport()  isUseGDT: " + ParamUtil.isUseGDT());
        if (ParamUtil.isUseGDT()) {
            try {
                JSONObject content = new JSONObject();
                // value is in fen and goes into the JSON unchanged, so a payment of 6.48 in whole
                // units arrives as 648.
                content.put("value", value);
                GDTAction.logAction("PURCHASE", content);
                SOLogUtil.d(TAG, "gdtPayReport() 单位:分 " + value + " success");
            } catch (Exception e) {
                e.printStackTrace();
                SOLogUtil.e(TAG, "gdtPayReport() Exception: " + e.getMessage());
            }
        }
    }

}
