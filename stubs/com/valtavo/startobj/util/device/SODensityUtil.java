// Stand-in for the maker's "startobj" utility library (no registry serves it): screen sizes and unit conversion.
package com.valtavo.startobj.util.device;

import android.content.Context;
import android.util.DisplayMetrics;

public class SODensityUtil {
    /** The design width, in design px, that fromPxWidth scales from: the screen's shorter side. */
    private static final float DESIGN_WIDTH = 360f;

    /** A size given in design px, scaled to the screen's shorter side. */
    public static int fromPxWidth(Context context, int designPx) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.round(designPx * Math.min(dm.widthPixels, dm.heightPixels) / DESIGN_WIDTH);
    }

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
