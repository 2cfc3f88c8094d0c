// Stand-in for the maker's "startobj" utility library (no registry serves it): resources by name.
package com.valtavo.startobj.util.common;

import android.app.Activity;
import android.content.Context;

public class SOCommonUtil {

    public static boolean hasContext(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The string resource of that name, "" when there is none. */
    public static String S(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public static int getRes4Mip(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    public static int getRes4Dra(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
