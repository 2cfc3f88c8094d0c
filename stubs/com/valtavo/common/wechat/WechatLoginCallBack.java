// Stand-in for the maker's shared plug-in contracts ("xipuCommon", no registry serves it): the WeChat sign-in result.
package com.valtavo.common.wechat;

import java.util.HashMap;

public interface WechatLoginCallBack {
    void onSuccess(HashMap map);

    void onFailed(String message);
}
