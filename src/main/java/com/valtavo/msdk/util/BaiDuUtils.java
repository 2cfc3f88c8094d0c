/*
 * Wraps BaiduAction conversion reporting behind a lazily created singleton and reads its
 * credentials from the app's manifest meta-data. Every method that touches BaiduAction first
 * checks ParamUtil.isUseBaiDu(), so with that switch off each call does nothing. Register and
 * login reports also need the current user model's is_report flag. init hands the user action set
 * id and secret key from the getters to BaiduAction.init; the other methods set privacy status or
 * log actions.
 */
package com.valtavo.msdk.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.valtavo.startobj.util.log.SOLogUtil;

import org.json.JSONObject;

public class BaiDuUtils {

    /**
     * Set only by init, always to the application context.
     */
    private Context context;

    private static BaiDuUtils instance;

    private static final String TAG = BaiDuUtils.class.getName();

    /**
     * Double-checked creation: the inner null test stops two threads that both passed the outer
     * test from creating two instances.
     */
    public static BaiDuUtils getInstance() {
        if (instance == null) {
            synchronized (BaiDuUtils.class) {
                if (instance == null) {
                    instance = new BaiDuUtils();
                }
            }
        }
        return instance;
    }

    public long getUserActionSetID(Context context) {
        long id = 0;
        try {
            // If the app has no meta-data bundle, the resulting exception is caught; a missing key
            // makes Bundle.getInt return 0. Either way the caller gets 0.
            id = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("xp_baidu_useractionsetid");
        } catch (Exception e) {
            SOLogUtil.e(TAG, "未读取到baidu_user action id " + e.getMessage());
        }
        return id;
    }

    public String getAppSecretKey(Context context) {
        String key = "";
        try {
            // A missing key makes get return null and toString throw, which is caught, so the
            // initial value is returned.
            key = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("xp_baidu_appsecretkey").toString();
        } catch (Exception e) {
            SOLogUtil.e(TAG, "未读取到baidu_SecretKey " + e.getMessage());
        }
        return key;
    }

    public String getAccountId(Context context) {
        String acId = null;
        try {
            acId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("xp_baidu_accountid").toString();
        } catch (Exception e) {
            SOLogUtil.e(TAG, "未读取到baidu_Accountid " + e.getMessage());
        }
        // A blank value is folded into null, so callers see null both when the key is absent and
        // when it is set but empty.
        if (TextUtils.isEmpty(acId)) {
            acId = null;
        }
        SOLogUtil.d(TAG, "baidu_Accountid " + acId);

        return acId;
    }

    public void grantPermissions() {
        if (ParamUtil.isUseBaiDu()) {
            SOLogUtil.d(TAG, "baidu grantPermissions: ");
        }
    }

    /**
     * 上报系统激活
     *
     * @param context
     */
    public void init(Application context) {
        if (ParamUtil.isUseBaiDu()) {
            try {
                SOLogUtil.d(TAG, "baiduInit: ");
                // Keeping the application context means the singleton holds no reference to a
                // shorter-lived component.
                this.context = context.getApplicationContext();
                BaiduAction.init(this.context, getUserActionSetID(this.context), getAppSecretKey(this.context));
                //设置活跃间隔
                BaiduAction.setActivateInterval(this.context, 7);
                //是否开启日志开关
                BaiduAction.setPrintLog(true);
                // Any exception from the init calls is logged and swallowed, so start-up continues
                // without reporting.
                BaiduAction.enableClip(false);

            } catch (Exception e) {
                e.printStackTrace();
                SOLogUtil.e(TAG, "baiduInitFailed: " + e.getMessage());
            }
        }
    }

    /**
     * 同意隐私协议
     */
    public void privacyAgree() {
        if (ParamUtil.isUseBaiDu()) {
            // Only sent when the switch is on; nothing records the agreement otherwise.
            BaiduAction.setPrivacyStatus(1);
        }
    }

    /**
     * 上报注册
     */
    public void baiduRegister() {
        // Reads the user model, so this should only be called once a user model is available.
        if (ParamUtil.isUseBaiDu() && ParamUtil.getUserModel().is_report()) {
            SOLogUtil.d(TAG, "baiduRegister: ");
            BaiduAction.logAction("REGISTER");
        }
    }

    /**
     * 上报登录
     */
    public void baiduLogin() {
        if (ParamUtil.isUseBaiDu() && ParamUtil.getUserModel().is_report()) {
            SOLogUtil.d(TAG, "baiduLogin: ");
            BaiduAction.logAction("LOGIN");
        }
    }

    /**
     * 购买上报
     */
    public void baiduPurchaseReport(long money) {
        SOLogUtil.d(TAG, "baiduPurchaseReport() isUseBaiDu: " + ParamUtil.isUseBaiDu());
        if (ParamUtil.isUseBaiDu()) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The amount is sent unchanged under purchase_money; the log line below labels it
                // as fen.
                jsonObject.put("purchase_money", money);
                BaiduAction.logAction("PURCHASE", jsonObject);
                SOLogUtil.d(TAG, "baiduPurchaseReport() 单位:分 " + money + " success");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
