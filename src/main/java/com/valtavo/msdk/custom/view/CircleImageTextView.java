/*
 * Builds a horizontal row with a round icon and a single-line label, sized from the layout height
 * and width set beforehand. The setters only store values. build() discards the children and
 * recreates them from the current values, so it must run after the setters and before
 * setImageResource or setText, which use the views it creates.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One login-way entry: a round icon with its label beside it.
 */
public class CircleImageTextView extends LinearLayout {

    private int mLayoutWidth;
    private int mLayoutHeight;
    private int mTextViewLeftMargin;
    private ImageView mImageView;
    private TextView mTextView;

    public CircleImageTextView(Context context) {
        super(context);
    }

    /**
     * Not chainable, and takes effect only on the next build.
     */
    public void setTextViewLeftMargin(int leftMargin) {
        mTextViewLeftMargin = leftMargin;
    }

    public CircleImageTextView setLayoutHeight(int layoutHeight) {
        mLayoutHeight = layoutHeight;
        return this;
    }

    public CircleImageTextView setLayoutWidth(int layoutWidth) {
        mLayoutWidth = layoutWidth;
        return this;
    }

    public CircleImageTextView build() {
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The icon side is 6% of the layout height; a height of 1000 px gives a 60 px square.
        int iconSize = (int) (mLayoutHeight * 0.06);
        mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new LayoutParams(iconSize, iconSize));
        mTextView = new TextView(getContext());
        mTextView.setIncludeFontPadding(false);
        mTextView.setSingleLine(true);
        // The text size is 3% of the layout width, truncated; a width of 1080 px gives 32 px.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.03));
        mTextView.setTextColor(Color.parseColor("#666666"));
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The gap is the caller's margin plus a quarter of the icon; with margin 0 and a 60 px
        // icon it is 15 px.
        textParams.leftMargin = mTextViewLeftMargin + iconSize / 4;
        addView(mTextView, textParams);
        return this;
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
