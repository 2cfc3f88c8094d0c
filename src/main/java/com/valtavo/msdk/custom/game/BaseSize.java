/*
 * Converts a dp preset to pixels with one scale for both sides, so the panel keeps its aspect
 * ratio. The scale is capped at the screen density, so a panel never grows past its dp size.
 */
package com.valtavo.msdk.custom.game;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Panel size presets in dp (XP 360x250, MH 500x300, XP_BH 500x400), shrunk to fit 90% of the
 * screen width and 85% of its height.
 */
public enum BaseSize {
    XP(360, 250),
    MH(500, 300),
    XP_BH(500, 400);

    private final int widthDp;
    private final int heightDp;

    BaseSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * Returns {width, height} in px.
     */
    public int[] toPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Density 3 on a 1080x2340 screen: XP gives min(3, 2.7, 7.96) = 2.7, so the panel is
        // 972x675 px.
        float scale = Math.min(dm.density, Math.min(dm.widthPixels * 0.9f / widthDp, dm.heightPixels * 0.85f / heightDp));
        return new int[]{(int) (widthDp * scale), (int) (heightDp * scale)};
    }
}
