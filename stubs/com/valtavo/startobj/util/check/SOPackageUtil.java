// Stand-in for the maker's "startobj" utility library (no registry serves it): the market (installer) of the app.
package com.valtavo.startobj.util.check;

import android.content.Context;

public class SOPackageUtil {
    private static volatile SOPackageUtil instance;

    public static SOPackageUtil getInstance() {
        if (instance == null) {
            synchronized (SOPackageUtil.class) {
                if (instance == null) {
                    instance = new SOPackageUtil();
                }
            }
        }
        return instance;
    }

    /** The installer's package name, "" when unknown. */
    public String MarketP(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }
}
