// Stand-in for the maker's shared plug-in contracts ("xipuCommon", no registry serves it): an ad plug-in's error.
package com.valtavo.common.ttad.callback;

public interface TTAdErrorCallback {
    void onError(int errCode, String errMsg);
}
