/*
 * Reports game lifecycle and purchase events through the TurboAgent library. It reads an app ID,
 * app name and channel from the manifest meta-data keys xp_ks_appid, xp_ks_appname and
 * xp_ks_channel. Every public reporting method first calls canReport, which re-reads all three
 * values through XiPuUtil.mActivity, and then checks ParamUtil.isUseKS; both must pass.
 * initKSConfig builds a TurboConfig from the same three values, and the isInit flag keeps it from
 * initialising the library again after a successful run.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * 快手SDK
 */
public class KSUtils {

    private static final String TAG = KSUtils.class.getName();
    private static KSUtils instance;

    /**
     * Set only after TurboAgent.init returns, so a failed attempt leaves it false and a later
     * initKSConfig call tries again.
     */
    private boolean isInit;

    public static KSUtils getInstance() {
        if (instance == null) {
            //加了同步机制能够防止出现多例的可能性
            synchronized (KSUtils.class) {
                if (instance == null) {
                    instance = new KSUtils();
                }
            }
        }
        return instance;
    }

    public String getKSAppid(Context context) {
        String result = "";
        // A missing meta-data bundle, a missing key or a failed package lookup throws inside the
        // try, and the method then returns the initial "". canReport treats "" as unusable.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName() , PackageManager.GET_META_DATA);
            result = appInfo.metaData.get("xp_ks_appid").toString();
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "未读取到 xp_ks_appid");
        }
        return result;
    }

    public String getKSAppName(Context context) {
        String result = "";
        // Uses the same lookup and fallback as getKSAppid, for xp_ks_appname.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName() , PackageManager.GET_META_DATA);
            result = appInfo.metaData.get("xp_ks_appname").toString();
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "未读取到 xp_ks_appname");
        }
        return result;
    }

    public String getKSChannel(Context context) {
        String result = "";
        // Uses the same lookup and fallback as getKSAppid, for xp_ks_channel.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName() , PackageManager.GET_META_DATA);
            result = appInfo.metaData.get("xp_ks_channel").toString();
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "未读取到 xp_ks_channel");
        }
        return result;
    }

    /**
     * 初始化KS配置
     */
    public void initKSConfig(Context context) {
        // canReport reads through XiPuUtil.mActivity, while the config below reads through the
        // context argument.
        if (canReport() && ParamUtil.isUseKS()) {
            try {
                if (!isInit) {
                    TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(context)
                            .setAppId(getKSAppid(context))
                            .setAppName(getKSAppName(context))
                            .setAppChannel(getKSChannel(context))
                            .setEnableDebug(true)
                            .build();

                    TurboAgent.init(turboConfig);
                    isInit = true;
                    SOLogUtil.d(TAG, "initKSConfig() success");
                }
            } catch (Exception e) {
                e.printStackTrace();
                SOLogUtil.e(TAG, "initKSConfig() Exception: " + e.getMessage());
            }
        }
    }

    // 注册
    public void onRegister() {
        if (canReport() && ParamUtil.isUseKS()) {
            TurboAgent.onRegister();
            SOLogUtil.d(TAG, "ks onRegister()");
        }
    }

    // 启动游戏，激活
    public void onAppActive() {
        if (canReport() && ParamUtil.isUseKS()) {
            TurboAgent.onAppActive();
            SOLogUtil.d(TAG, "ks onAppActive()");
        }
    }

    /**
     * 支付
     * @param value  单位：分
     */
    public void onKSPayReport(long value) {
        try {
            SOLogUtil.d(XiPuUtil.TAG, "onKSPayReport() isUseKS: " + ParamUtil.isUseKS());
            if (canReport() && ParamUtil.isUseKS()) {
                // value is in fen and is divided as a double, so 1999 fen is reported as 19.99.
                // JRTTUtils.jrttPayReport, by contrast, truncates to 19.
                TurboAgent.onPay(value / 100.0);
                SOLogUtil.d(TAG, "onKSPayReport() 单位:元 " + value / 100.0 + " success");
            }
        } catch (Exception e) {
            SOLogUtil.e(TAG, "onKSPayReport() Exception " + e.getMessage());
        }
    }

    // 创建角色
    public void onGameCreateRole(String roleName) {
        if (canReport() && ParamUtil.isUseKS()) {
            // A null or empty name is replaced by the literal "role_name", so the event always
            // carries a non-empty name.
            if (TextUtils.isEmpty(roleName)) {
                roleName = "role_name";
            }
            TurboAgent.onGameCreateRole(roleName);
            SOLogUtil.d(TAG, "ks onGameCreateRole() success " + roleName);
        }
    }

    // 升级
    public void onGameUpgradeRole(int level) {
        if (canReport() && ParamUtil.isUseKS()) {
            TurboAgent.onGameUpgradeRole(level);
            SOLogUtil.d(TAG, "ks onGameUpgradeRole() success " + level);
        }
    }

    // 次留
    public void onNextDayStay() {
        if (canReport() && ParamUtil.isUseKS()) {
            TurboAgent.onNextDayStay();
            SOLogUtil.d(TAG, "ks onNextDayStay() success");
        }
    }

    private boolean canReport() {
        // Each call does three PackageManager lookups through XiPuUtil.mActivity. If that activity
        // is null, each getter catches the resulting exception and returns "", so the check
        // returns false instead of throwing.
        if (!TextUtils.isEmpty(getKSAppid(XiPuUtil.mActivity)) && !TextUtils.isEmpty(getKSAppName(XiPuUtil.mActivity)) && !TextUtils.isEmpty(getKSChannel(XiPuUtil.mActivity))) {
            return true;
        } else {
            SOLogUtil.d(TAG, "canReport() KS参数有空，无法正常上报");
            return false;
        }
    }

    // 页面暂停
    public void onPause(Activity activity) {
        if (canReport() && ParamUtil.isUseKS()) {
            // Page pause and resume are forwarded with the given activity, under the same two
            // checks as the other events.
            TurboAgent.onPagePause(activity);
        }
    }

    // 页面恢复
    public void onResume(Activity activity) {
        if (canReport() && ParamUtil.isUseKS()) {
            TurboAgent.onPageResume(activity);
        }
    }

}
