/*
 * Setters store the size and text. build clears the children and recreates a clickable frame with
 * a red rounded background, an elevation based on its height, and one TextView that fills it.
 * Because the frame itself is clickable, the caller attaches the click listener to it.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valtavo.msdk.util.XiPuUtil;

/**
 * The red main action button, raised with an elevation, holding one centred text.
 */
public class ElevationButton extends FrameLayout {

    private int mLayoutWidth;
    private int mLayoutHeight;
    private int mTextSize;
    private String mText;

    public ElevationButton(Context context) {
        super(context);
    }

    public ElevationButton setLayoutWidth(int layoutWidth) {
        mLayoutWidth = layoutWidth;
        return this;
    }

    public ElevationButton setLayoutHeight(int layoutHeight) {
        mLayoutHeight = layoutHeight;
        return this;
    }

    public ElevationButton setTextSize(int px) {
        mTextSize = px;
        return this;
    }

    public ElevationButton setText(String text) {
        mText = text;
        return this;
    }

    public ElevationButton build() {
        removeAllViews();
        setClickable(true);
        setBackgroundResource(XiPuUtil.selectFindRes(getContext(), "drawable", "xp_round_tv_red"));
        // The elevation is 1% of the layout height in px; 1000 px gives 10 px.
        setElevation(mLayoutHeight * 0.01f);
        TextView textView = new TextView(getContext());
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        // A positive explicit size wins; otherwise the size is 4.5% of the width, so 1080 px gives
        // 48 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize > 0 ? mTextSize : (int) (mLayoutWidth * 0.045));
        textView.setText(mText);
        // The text fills the whole button, so its centred gravity places the label in the middle
        // of the entire area.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }
}
