/*
 * Singleton that receives activity results for sharing and only writes the request and result
 * codes to the debug log; it keeps no state and returns nothing.
 */
package com.valtavo.msdk.util;

import android.content.Intent;

import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * 说明：分享控制类 (BXiPuSDK.getShare)
 * 未接入第三方分享SDK，分享结果只记录日志
 */
public class ShareUtils {

    private static final String TAG = ShareUtils.class.getName();

    private static ShareUtils mInstance;

    public static ShareUtils getInstance() {
        if (mInstance == null) {
            //加了同步机制能够防止出现多例的可能性
            synchronized (ShareUtils.class) {
                if (mInstance == null) {
                    mInstance = new ShareUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * The intent is never read, so a null data argument is accepted; resultCode and requestCode
     * are only logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SOLogUtil.d(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }
}
