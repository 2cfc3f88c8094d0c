/*
 * Gives each panel its context and pixel size before the subclass constructor body runs, and
 * leaves building the children to init(), which is reached through build(). Subclass constructors
 * can therefore change fields such as a background id, and callers can chain their setters, before
 * build() reads any of them.
 */
package com.valtavo.msdk.custom.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the SDK panels. The panel size is worked out from the screen and the BaseSize preset in
 * the constructor; the children are made by init() when build() is called, after the setters.
 */
public abstract class BaseLinearLayout extends LinearLayout {

    protected Context mContext;

    // [0] panel width in px, [1] panel height in px
    protected int[] mDevicesWHPercent;

    public BaseLinearLayout(Context context, BaseSize baseSize) {
        super(context);
        setUp(context, baseSize);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, BaseSize baseSize) {
        super(context, attrs);
        setUp(context, baseSize);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, BaseSize baseSize) {
        super(context, attrs, defStyleAttr);
        setUp(context, baseSize);
    }

    /**
     * All three constructors end here, so mDevicesWHPercent is never null once construction
     * finishes.
     */
    private void setUp(Context context, BaseSize baseSize) {
        mContext = context;
        mDevicesWHPercent = baseSize.toPx(context);
    }

    public abstract LinearLayout init();

    public LinearLayout build() {
        return init();
    }
}
