/*
 * Builds a horizontal row of menu items from a list of BallMenuModel. The setters only store the
 * activity, data, side and listener, and nothing appears until build() turns them into views.
 * build() can run again after the setters change, because it clears the old items first. Each item
 * is an icon above a name, and its click opens the model's page in mActivity and then tells the
 * listener, so setActivity should come before the first click.
 */
package com.valtavo.msdk.custom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

import java.util.List;

/**
 * 悬浮球弹出菜单: 每个显示中的 BallMenuModel 一项(图标+名称), 点击打开其页面
 */
public class MenuLayout extends LinearLayout {

    private Activity mActivity;
    private List<BallMenuModel> mMenuData;
    private OnMenuLayoutClickListener mOnMenuLayoutClickListener;
    // 球在左侧时菜单项正序排列, 在右侧时倒序(靠球的一侧为第一项)
    private boolean mIsLeftOrientation = true;

    public MenuLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public MenuLayout setIsLeftOrientation(boolean isLeftOrientation) {
        mIsLeftOrientation = isLeftOrientation;
        return this;
    }

    public MenuLayout setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public MenuLayout setMenuData(List<BallMenuModel> menuData) {
        mMenuData = menuData;
        return this;
    }

    public MenuLayout setMenuLayoutClickListener(OnMenuLayoutClickListener listener) {
        mOnMenuLayoutClickListener = listener;
        return this;
    }

    /**
     * Models whose is_show is anything but 1 are skipped. A null list leaves the layout empty,
     * with the old items already removed.
     */
    public MenuLayout build() {
        removeAllViews();
        if (mMenuData == null) {
            return this;
        }
        Context context = getContext();
        int iconSize = SODensityUtil.fromPxWidth(context, 32);
        for (final BallMenuModel model : mMenuData) {
            if (model.getIs_show() != 1) {
                continue;
            }
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            // Without an icon URL the image stays blank but still takes its iconSize square, so
            // the names stay aligned.
            if (!TextUtils.isEmpty(model.getIcon())) {
                Glide.with(context).load(model.getIcon()).into(icon);
            }
            item.addView(icon, new LayoutParams(iconSize, iconSize));
            TextView name = new TextView(context);
            name.setText(model.getName());
            name.setTextColor(Color.WHITE);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(context, 14));
            item.addView(name);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told even when there is no URL to open.
                    if (!TextUtils.isEmpty(model.getBase_url())) {
                        XiPuUtil.openUrl(mActivity, model.getBase_url(), true);
                    }
                    if (mOnMenuLayoutClickListener != null) {
                        mOnMenuLayoutClickListener.onMenuClick();
                    }
                }
            });
            LayoutParams itemParams = new LayoutParams(SODensityUtil.fromPxWidth(context, 70), LayoutParams.MATCH_PARENT);
            // Appending at getChildCount() keeps the list order and inserting at 0 reverses it, so
            // data A, B, C shows as A, B, C on the left and C, B, A on the right.
            addView(item, mIsLeftOrientation ? getChildCount() : 0, itemParams);
        }
        return this;
    }

    public interface OnMenuLayoutClickListener {
        void onMenuClick();
    }
}
