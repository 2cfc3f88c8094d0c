// Stand-in for the maker's shared plug-in contracts ("xipuCommon", no registry serves it): the TapTap sign-in result.
package com.valtavo.common.taptap.callback;

import java.util.HashMap;

public interface TAPTAPLoginCallback {
    void onSuccess(HashMap<String, String> map);

    void onLoginError(String message);

    void onSwitchAccount();
}
