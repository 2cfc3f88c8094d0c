/*
 * Runs once per process when Android creates the application. ParamUtil gets the context first,
 * then toasts are set up, the config is loaded, the app secret is read from manifest meta-data,
 * and media SDKs start last.
 */
package com.valtavo.msdk;

import android.app.Application;
import android.content.pm.PackageManager;

import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

/**
 * Process-wide SDK setup: the application context, the game's settings from the manifest and the
 * media SDKs that start with the process.
 */
public class XiPuSDKApplication extends Application {
    private static final String TAG = XiPuSDKApplication.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();
        ParamUtil.setContext(this);
        SOToastUtil.init(this);
        ParamUtil.loadConfig(this);
        // Without any manifest meta-data the bundle is null and this throws; the error is logged
        // and setAppsecret is skipped, while a missing key alone sets null.
        try {
            // the pay sign's secret, set beside xp_appid
            ParamUtil.setAppsecret(getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("xp_appsecret"));
        } catch (Exception e) {
            SOLogUtil.e(TAG, "xp_appsecret: " + e.getMessage());
        }
        ParamUtil.initMediaSDK(this);
    }
}
