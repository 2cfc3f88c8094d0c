/*
 * The setters store sizes, resources and the mode. build creates all the children afresh from
 * these values and carries over any text already typed. Icon sizes and paddings come from mHeight,
 * and the text size comes from mLayoutWidth. The right icon's selected state drives both showing
 * the password and the menu toggle. setEditText, getEditText and getEditView need build to have
 * run first.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;

/**
 * Input row: a left icon, an EditText and an optional right icon. In password mode the right icon
 * shows or masks the password (selected = shown); otherwise it toggles its selected state and
 * reports onMenuClick. build() can run again; the typed text is kept.
 */
public class EditAndImgLayout extends LinearLayout {

    protected int mHeight;
    protected int mLayoutWidth;
    protected int mIcon;
    protected int mRightIcon;
    /**
     * -1 means unset. Subclasses may set positive values; any non-positive value falls back to the
     * height-based default in build.
     */
    protected int mLeftIconWidth = -1;
    protected int mLeftIconHeight = -1;
    private String mHint;
    private boolean mShowPawMode;
    private XiPuEditAndImgCallBack mCallBack;
    private EditText mEditText;
    private ImageView mRightImg;

    public EditAndImgLayout(Context context) {
        super(context);
    }

    public EditAndImgLayout setHeight(int height) {
        mHeight = height;
        return this;
    }

    public EditAndImgLayout setLayoutWidth(int layoutWidth) {
        mLayoutWidth = layoutWidth;
        return this;
    }

    public EditAndImgLayout setIcon(int icon) {
        mIcon = icon;
        return this;
    }

    public EditAndImgLayout setHint(String hint) {
        mHint = hint;
        return this;
    }

    public EditAndImgLayout setRightIcon(int rightIcon) {
        mRightIcon = rightIcon;
        return this;
    }

    public EditAndImgLayout setEditAndImgListener(XiPuEditAndImgCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public EditAndImgLayout setShowPawMode(boolean showPawMode) {
        mShowPawMode = showPawMode;
        return this;
    }

    public EditAndImgLayout build() {
        // Saved before removeAllViews so a rebuild keeps typed text; the first build starts empty.
        String text = mEditText == null ? "" : mEditText.getText().toString();
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The default icon height is 45% of the row height, and the width matches it. With mHeight
        // 100 the icon is 45x45, its left margin 22, and the EditText side padding 22.
        int iconHeight = mLeftIconHeight > 0 ? mLeftIconHeight : (int) (mHeight * 0.45);
        int iconWidth = mLeftIconWidth > 0 ? mLeftIconWidth : iconHeight;
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageResource(mIcon);
        LayoutParams iconParams = new LayoutParams(iconWidth, iconHeight);
        iconParams.leftMargin = iconHeight / 2;
        addView(icon, iconParams);

        mEditText = new EditText(getContext());
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        mEditText.setPadding(iconHeight / 2, 0, iconHeight / 2, 0);
        mEditText.setHint(mHint);
        mEditText.setHintTextColor(Color.parseColor("#999999"));
        mEditText.setTextColor(Color.parseColor("#333333"));
        // The text size is 4% of the layout width; 1080 px gives 43 px.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.04));
        // When the mode is off, no transformation is set, so the new EditText shows plain text.
        if (mShowPawMode) {
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mEditText.setText(text);
        // Width 0 with weight 1 gives the EditText all the space left after the icons.
        addView(mEditText, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Reset so setRightIconSelected does nothing after a rebuild without a right icon. A
        // rebuilt right icon starts unselected, matching the masked text.
        mRightImg = null;
        if (mRightIcon != 0) {
            mRightImg = new ImageView(getContext());
            mRightImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mRightImg.setImageResource(mRightIcon);
            // The right icon sits in a square box mHeight on each side, with a quarter of that as
            // padding; mHeight 100 gives a 100 px box whose image fits the central 50 px.
            int padding = mHeight / 4;
            mRightImg.setPadding(padding, padding, padding, padding);
            mRightImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = !mRightImg.isSelected();
                    mRightImg.setSelected(selected);
                    if (mShowPawMode) {
                        mEditText.setTransformationMethod(selected ? HideReturnsTransformationMethod.getInstance()
                                : PasswordTransformationMethod.getInstance());
                        // Moves the cursor to the end, since changing the transformation method
                        // resets the selection.
                        mEditText.setSelection(mEditText.getText().length());
                    } else if (mCallBack != null) {
                        mCallBack.onMenuClick(v);
                    }
                }
            });
            addView(mRightImg, new LayoutParams(mHeight, mHeight));
        }
        return this;
    }

    public void setEditText(String text) {
        mEditText.setText(text);
    }

    public String getEditText() {
        return mEditText.getText().toString();
    }

    public EditText getEditView() {
        return mEditText;
    }

    public void setRightIconSelected(boolean selected) {
        if (mRightImg != null) {
            mRightImg.setSelected(selected);
        }
    }
}
