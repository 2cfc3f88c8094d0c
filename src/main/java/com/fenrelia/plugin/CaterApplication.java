/*
 * Application entry point that only defers creation to XiPuSDKApplication.
 */
package com.fenrelia.plugin;

import com.valtavo.msdk.XiPuSDKApplication;

public class CaterApplication extends XiPuSDKApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
