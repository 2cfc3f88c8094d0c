/*
 * Caps the ScrollView's measured height at mMaxHeight px by rewriting the height measure spec
 * before the ScrollView measures.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.widget.ScrollView;

/**
 * A ScrollView whose height never exceeds the given number of px.
 */
public class MaxHeightScrollView extends ScrollView {

    private final int mMaxHeight;

    public MaxHeightScrollView(Context context, int maxHeight) {
        super(context);
        mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED spec, or one larger than the cap, becomes AT_MOST the cap, and this
        // includes EXACTLY specs. With a cap of 800, a parent offering 1200 gets at most 800,
        // while 500 is kept as it is.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > mMaxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
