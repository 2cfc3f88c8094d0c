// Stand-in for the maker's shared plug-in contracts ("xipuCommon", no registry serves it): the QQ sign-in result.
package com.valtavo.common.qq;

public interface QQLoginCallBack {
    void loginSuccess(String openId, String accessToken, String expires);

    void loginFailure(int code, String message, String detail);
}
