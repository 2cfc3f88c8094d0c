/*
 * The setters only store resource ids, sizes and the callback, and build() turns them into five
 * children laid out left to right. The text, time and selected-state setters work on the views
 * that build() last made, so build() must have run before they are called. The account text takes
 * all the width that the fixed-size parts leave over.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;

/**
 * Read-only account row of the quick login: a left icon, the account text, a clock icon with the
 * last login time and a right arrow. The arrow toggles its selected state and reports
 * onMenuClick. Sizes follow the panel width and height; build() can run again and keeps the texts.
 */
public class MultEditAndImgLayout extends LinearLayout {

    private int mLeftIcon;
    private int mCenterIcon;
    private int mRightIcon;
    private int mHeight;
    private int mLayoutWidth;
    private int mLeftIconWidth = -1;
    private XiPuEditAndImgCallBack mCallBack;
    private TextView mTextView;
    private TextView mTimeView;
    private ImageView mRightImg;

    public MultEditAndImgLayout(Context context) {
        super(context);
    }

    public MultEditAndImgLayout setLeftIcon(int leftIcon) {
        mLeftIcon = leftIcon;
        return this;
    }

    public MultEditAndImgLayout setCenterIcon(int centerIcon) {
        mCenterIcon = centerIcon;
        return this;
    }

    public MultEditAndImgLayout setRightIcon(int rightIcon) {
        mRightIcon = rightIcon;
        return this;
    }

    public MultEditAndImgLayout setHeight(int height) {
        mHeight = height;
        return this;
    }

    public MultEditAndImgLayout setLayoutWidth(int layoutWidth) {
        mLayoutWidth = layoutWidth;
        return this;
    }

    // -1 gives the default (square) width
    public MultEditAndImgLayout setLeftIconWidth(int leftIconWidth) {
        mLeftIconWidth = leftIconWidth;
        return this;
    }

    public MultEditAndImgLayout setEditAndImgListener(XiPuEditAndImgCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public MultEditAndImgLayout build() {
        // The texts are read before removeAllViews because the TextViews are rebuilt below. On the
        // first build both fields are null, so the texts start empty.
        CharSequence text = mTextView == null ? "" : mTextView.getText();
        CharSequence time = mTimeView == null ? "" : mTimeView.getText();
        removeAllViews();
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // All icon sizes come from the panel height: a height of 1000 px gives a 70 px icon, a 46
        // px clock (70 * 2 / 3 in integer math), a 17 px gap before the time and a 140 px wide tap
        // area for the arrow.
        int iconSize = (int) (mHeight * 0.07);
        ImageView left = new ImageView(getContext());
        left.setScaleType(ImageView.ScaleType.FIT_CENTER);
        left.setImageResource(mLeftIcon);
        // A width above 0 wins, and any other value, not only -1, gives a square of iconSize.
        LayoutParams leftParams = new LayoutParams(mLeftIconWidth > 0 ? mLeftIconWidth : iconSize, iconSize);
        leftParams.leftMargin = (int) (mLayoutWidth * 0.04);
        addView(left, leftParams);

        mTextView = new TextView(getContext());
        mTextView.setSingleLine(true);
        mTextView.setTextColor(Color.parseColor("#333333"));
        // Text sizes follow the panel width instead: a panel 600 px wide gives 25 px account text
        // and 18 px time text.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.042));
        mTextView.setText(text);
        // Width 0 with weight 1 lets the account text take the leftover width, so a long account
        // is cut to one line instead of pushing the clock and arrow out.
        LayoutParams textParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = (int) (mLayoutWidth * 0.025);
        addView(mTextView, textParams);

        ImageView center = new ImageView(getContext());
        center.setScaleType(ImageView.ScaleType.FIT_CENTER);
        center.setImageResource(mCenterIcon);
        addView(center, new LayoutParams(iconSize * 2 / 3, iconSize * 2 / 3));

        mTimeView = new TextView(getContext());
        mTimeView.setSingleLine(true);
        mTimeView.setTextColor(Color.parseColor("#999999"));
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.03));
        mTimeView.setText(time);
        LayoutParams timeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeParams.leftMargin = iconSize / 4;
        addView(mTimeView, timeParams);

        mRightImg = new ImageView(getContext());
        mRightImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mRightImg.setImageResource(mRightIcon);
        mRightImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is flipped before the callback, so the callback can read the new
                // state from v.isSelected(). A rebuild makes a new arrow, so this state is not
                // kept across build() the way the texts are.
                mRightImg.setSelected(!mRightImg.isSelected());
                if (mCallBack != null) {
                    mCallBack.onMenuClick(v);
                }
            }
        });
        addView(mRightImg, new LayoutParams(iconSize * 2, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public void setEditText(String text) {
        mTextView.setText(text);
    }

    public void setTimeText(String time) {
        mTimeView.setText(time);
    }

    /**
     * Sets the arrow's state without calling the callback.
     */
    public void setRightIconSelected(boolean selected) {
        mRightImg.setSelected(selected);
    }

    // Keeps the parent's kind of LayoutParams, as build() may run again after the view is added.
    private void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            params.width = width;
            params.height = height;
            requestLayout();
        }
    }
}
