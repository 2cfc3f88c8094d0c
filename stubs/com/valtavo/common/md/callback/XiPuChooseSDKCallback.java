// Stand-in for the maker's shared plug-in contracts ("xipuCommon", no registry serves it): the game's answer to
// the SDK choice (chooseMDSDK) and the restart request.
package com.valtavo.common.md.callback;

public interface XiPuChooseSDKCallback {
    void onMDMDSdk(boolean useMDMD);

    void onRestartApp();
}
