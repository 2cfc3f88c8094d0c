/*
 * DLHelper calls these in phase order: onProgress while fetching, then onLastMd5Check and
 * onCheckPercent, then onLastMargeFile, and finally onComplete or onFail.
 */
package com.sysaro.msdk.callback;

import com.sysaro.msdk.entity.DownLoadError;

/**
 * Progress, phases and result of a download set; called from the download thread.
 */
public interface DownLoadCallBack {
    void onProgress(long completedSize, long totalSize, long speed);

    void onCheckPercent(float percent);

    void onPercent(int percent);

    void onConvertProgress(String file, String file1, String file2);

    void onLastMargeFile();

    void onLastMd5Check();

    void onComplete();

    void onFail(DownLoadError error);
}
