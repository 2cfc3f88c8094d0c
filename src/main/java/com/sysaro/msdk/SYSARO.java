/*
 * Lazily created singleton that keeps the Activity given to init and passes it to DLHelper when
 * startDownload runs. init must therefore come first, or the download helper receives a null
 * Activity. The callback given to init is not kept, and isGoogle and both report-data methods
 * return fixed values.
 */
package com.sysaro.msdk;

import android.app.Activity;

import com.sysaro.msdk.callback.DownLoadCallBack;
import com.sysaro.msdk.callback.SYSAROCallback;
import com.sysaro.msdk.entity.DownloadInfo;
import com.sysaro.msdk.thirdSdk.download.DLHelper;

import java.util.List;

/**
 * @Description: sdk 入口类
 *
 */

public class SYSARO {
    private static SYSARO sysaro;

    private SYSARO() {
    }

    private Activity mActivity;

    //获取activity
    public Activity getRootActivity() {
        return mActivity;
    }

    public static SYSARO getInstance() {
        if (null == sysaro) {
            sysaro = new SYSARO();
        }
        return sysaro;
    }

    public void init(Activity activity, SYSAROCallback callback) {
        mActivity = activity;
    }

    public boolean isGoogle() {
        return false;
    }

    public String AnoSDKGetReportData2() {
        return "";
    }

    public String AnoSDKGetReportData() {
        return "";
    }

    public void startDownload(List<DownloadInfo> downloadInfos, DownLoadCallBack callback){
        DLHelper.Companion.getInstance().startDownload(mActivity, downloadInfos, callback);
    }

}
