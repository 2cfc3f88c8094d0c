/*
 * Singleton facade for the UC attribution calls made across the SDK's lifecycle: init at
 * application start, then activation, registration, role login, role creation, role upgrade and
 * app exit. Every method writes a single debug line and returns. init prints three configured
 * values from ParamUtil, and the role methods print the params of the RequestModel they are given.
 * No state is kept between calls, so the calls may come in any order.
 */
package com.valtavo.msdk.util;

import android.app.Application;

import com.valtavo.msdk.model.RequestModel;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * Stand-in for the UC media attribution service, which is not rebuilt here: each method only logs
 * what it would report. (UC 媒体归因上报)
 */
public class UCUtils {

    private static final String TAG = UCUtils.class.getName();

    private static UCUtils mInstance;

    public static UCUtils getInstance() {
        if (mInstance == null) {
            //加了同步机制能够防止出现多例的可能性
            synchronized (UCUtils.class) {
                if (mInstance == null) {
                    mInstance = new UCUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * The application argument is never read; only the configured app id, app name and channel are
     * logged.
     */
    public void init(Application application) {
        SOLogUtil.d(TAG, "uc init appId=" + ParamUtil.getUCAppId() + " appName=" + ParamUtil.getUCAppName()
                + " channel=" + ParamUtil.getUCAppChannel());
    }

    public void getOAID() {
        SOLogUtil.d(TAG, "uc getOAID");
    }

    public void ucActivate() {
        SOLogUtil.d(TAG, "uc activate");
    }

    public void ucRegister() {
        // Calls getOpenid on ParamUtil's user model directly, so a user model must already be set
        // (after login) or this throws a NullPointerException.
        SOLogUtil.d(TAG, "uc register openid=" + ParamUtil.getUserModel().getOpenid());
    }

    public void ucLoginRole(RequestModel requestModel) {
        SOLogUtil.d(TAG, "uc loginRole " + requestModel.getParams());
    }

    public void ucCreateRole(RequestModel requestModel) {
        SOLogUtil.d(TAG, "uc createRole " + requestModel.getParams());
    }

    public void ucUpgradeRole(RequestModel requestModel) {
        SOLogUtil.d(TAG, "uc upgradeRole " + requestModel.getParams());
    }

    public void ucExitApp() {
        SOLogUtil.d(TAG, "uc exitApp");
    }
}
