/*
 * Builds a scrolling list of saved accounts from a chain of setters. build() must run after the
 * setters and can run again, because it clears the old rows and rebuilds from the current list.
 * Row and close-icon sizes come from mWidth, the text size from mLayoutWidth, and the close icon
 * falls back to the xp_icon_user_delete mipmap. Each row captures its own UserModel, and mCallBack
 * is read at tap time, so the callback may be set after build().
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuAccountCallBack;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.List;

/**
 * Dropdown of saved accounts. Each row shows the account and a close image; a tap on the row
 * reports onAccountItemClick, a tap on the close image onRemoveAccount. build() rebuilds the rows
 * from the list as it stands.
 */
public class AccountView extends ScrollView {

    private int mHeight;
    private int mWidth;
    private int mLayoutWidth;
    private int mTextColor = Color.parseColor("#333333");
    private int mCloseImg;
    /**
     * 0 or less means half the row height; any other value is used as is, even one larger than the
     * row.
     */
    private int mCloseImgW;
    /**
     * 0 or less means half the row height; a larger value is capped at half the row height.
     */
    private int mCloseImgH;
    private List<UserModel> mUserModelList;
    private XiPuAccountCallBack mCallBack;

    public AccountView(Context context) {
        super(context);
    }

    public AccountView setHeight(int height) {
        mHeight = height;
        return this;
    }

    public AccountView setWidth(int width) {
        mWidth = width;
        return this;
    }

    public AccountView setLayoutWidth(int layoutWidth) {
        mLayoutWidth = layoutWidth;
        return this;
    }

    public AccountView setUserModelList(List<UserModel> userModelList) {
        mUserModelList = userModelList;
        return this;
    }

    public AccountView setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    public AccountView setCloseImg(int resId) {
        mCloseImg = resId;
        return this;
    }

    public AccountView setCloseImgW(int closeImgW) {
        mCloseImgW = closeImgW;
        return this;
    }

    public AccountView setCloseImgH(int closeImgH) {
        mCloseImgH = closeImgH;
        return this;
    }

    public AccountView setXiPuAccountCallBack(XiPuAccountCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public AccountView build() {
        // Clears the previous rows, so a second build() does not stack a second list.
        removeAllViews();
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout listLayout = new LinearLayout(getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        addView(listLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A null list leaves an empty scroll view, and an empty list ends the same way through the
        // loop.
        if (mUserModelList == null) {
            return this;
        }
        // With mWidth 600, rows are 72 px high, the close icon is 36x36 by default, and the side
        // padding is 24 px.
        int rowHeight = (int) (mWidth * 0.12);
        int closeW = mCloseImgW > 0 ? mCloseImgW : rowHeight / 2;
        int closeH = mCloseImgH > 0 ? Math.min(mCloseImgH, rowHeight / 2) : rowHeight / 2;
        int closeRes = mCloseImg != 0 ? mCloseImg : XiPuUtil.selectFindRes(getContext(), "mipmap", "xp_icon_user_delete");
        for (final UserModel userModel : mUserModelList) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(rowHeight / 3, 0, rowHeight / 3, 0);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onAccountItemClick(userModel);
                    }
                }
            });
            TextView name = new TextView(getContext());
            name.setSingleLine(true);
            name.setTextColor(mTextColor);
            // Text size follows mLayoutWidth, not mWidth: at 500 px it is 20 px.
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.04));
            name.setText(getShowName(userModel));
            // Zero width with weight 1 lets the name take all the space left of the close icon.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ImageView close = new ImageView(getContext());
            close.setScaleType(ImageView.ScaleType.FIT_CENTER);
            close.setImageResource(closeRes);
            // The close image has its own listener, so a tap on it reports only the removal, not a
            // row click as well.
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onRemoveAccount(userModel);
                    }
                }
            });
            row.addView(close, new LinearLayout.LayoutParams(closeW, closeH));
            listLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        return this;
    }

    /**
     * Subclasses can override this to show another label; the default is the username.
     */
    protected String getShowName(UserModel userModel) {
        return userModel.getUsername();
    }

    // Keeps the parent's kind of LayoutParams, as build() may run again after the view is added.
    private void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            params.width = width;
            params.height = height;
            // requestLayout makes a resized view that is already attached measure again.
            requestLayout();
        }
    }
}
