/*
 * Success callbacks of the request queue, made on its pool thread and chosen by request tag.
 */
package com.valtavo.msdk.manager.thread.queue.p;

import com.valtavo.msdk.model.RequestModel;

public interface XiPuSDKP {
    void onSDKActivate(String[] results);

    void onSDKUserBindID(String[] results);

    void onSDKReportThird(String medium, RequestModel requestModel);
}
