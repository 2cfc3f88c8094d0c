/*
 * The setters only store flags, texts, sizes and callbacks, and build() then lays out the children
 * on a RelativeLayout whose height it derives from the panel height. Title clicks go to the title
 * click callback, and the close icon goes to the title view callback's onCancel, each only when
 * that callback is set. Subclasses can swap the title view through createTitle and can read the
 * protected size and cancel fields.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * Panel title bar: the title in the middle, an optional service icon on the left and an optional
 * cancel "x" on the right. Sizes follow the panel width and height given to the setters.
 */
public class TitleView extends RelativeLayout {

    protected boolean mShowCancel;
    private boolean mShowService;
    private String mTitle;
    protected int mLayoutWidth;
    protected int mLayoutHeight;
    private XiPuTitleViewCallBack mTitleViewCallBack;
    private XiPuTitleClickCallBack mTitleClickCallBack;
    private View mCancelLayout;

    public TitleView(Context context) {
        super(context);
    }

    public TitleView setShowCancel(boolean showCancel) {
        mShowCancel = showCancel;
        return this;
    }

    public TitleView setShowService(boolean showService) {
        mShowService = showService;
        return this;
    }

    public TitleView setTitle(String title) {
        mTitle = title;
        return this;
    }

    public TitleView setLayoutWidth(int layoutWidth) {
        mLayoutWidth = layoutWidth;
        return this;
    }

    public TitleView setLayoutHeight(int layoutHeight) {
        mLayoutHeight = layoutHeight;
        return this;
    }

    public TitleView setTitleViewListener(XiPuTitleViewCallBack callBack) {
        mTitleViewCallBack = callBack;
        return this;
    }

    public TitleView setTitleClickListener(XiPuTitleClickCallBack callBack) {
        mTitleClickCallBack = callBack;
        return this;
    }

    public TitleView build() {
        // Removing the old children lets build() run again without duplicates. Each build also
        // replaces the layout params with a fresh plain ViewGroup.LayoutParams.
        removeAllViews();
        // Worked sizes: a 500 px panel height gives an 80 px bar and a 40 px iconSize. That makes
        // a 40 px service icon 20 px from the left edge, and a 60 px close box with 10 px padding
        // and a 10 px right margin.
        int height = (int) (mLayoutHeight * 0.16);
        setLayoutParams(new ViewGroup.LayoutParams(mLayoutWidth, height));
        View title = createTitle(height);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTitleClickCallBack != null) {
                    mTitleClickCallBack.onClick(v);
                }
            }
        });
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);
        int iconSize = height / 2;
        if (mShowService) {
            ImageView service = new ImageView(getContext());
            // The icon is looked up through selectFindRes by resource type and name.
            service.setImageResource(XiPuUtil.selectFindRes(getContext(), "mipmap", "xp_icon_user_service"));
            LayoutParams serviceParams = new LayoutParams(iconSize, iconSize);
            serviceParams.addRule(ALIGN_PARENT_LEFT);
            serviceParams.addRule(CENTER_VERTICAL);
            serviceParams.leftMargin = iconSize / 2;
            addView(service, serviceParams);
        }
        // The close icon is always created and only hidden with GONE. So getCancelLayout returns a
        // view after any build(), whatever mShowCancel is, and callers can show it later.
        ImageView cancel = new ImageView(getContext());
        cancel.setImageResource(XiPuUtil.selectFindRes(getContext(), "mipmap", "xp_icon_close"));
        cancel.setPadding(iconSize / 4, iconSize / 4, iconSize / 4, iconSize / 4);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTitleViewCallBack != null) {
                    mTitleViewCallBack.onCancel();
                }
            }
        });
        LayoutParams cancelParams = new LayoutParams(iconSize * 3 / 2, iconSize * 3 / 2);
        cancelParams.addRule(ALIGN_PARENT_RIGHT);
        cancelParams.addRule(CENTER_VERTICAL);
        cancelParams.rightMargin = iconSize / 4;
        addView(cancel, cancelParams);
        cancel.setVisibility(mShowCancel ? VISIBLE : GONE);
        mCancelLayout = cancel;
        return this;
    }

    // The title text; MhTitleImageView shows an image instead.
    protected View createTitle(int height) {
        TextView textView = new TextView(getContext());
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setText(mTitle);
        // A panel 600 px wide gives 30 px title text.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.05));
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        return textView;
    }

    /**
     * Null until build() has run once, and each build replaces it with the new close icon.
     */
    public View getCancelLayout() {
        return mCancelLayout;
    }

}
