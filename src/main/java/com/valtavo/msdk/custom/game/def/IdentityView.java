/*
 * Builds the real-name panel from top to bottom in init(): a title bar without a close button, a
 * grey tip, the name and card fields, then the confirm button, all sized as fractions of the
 * BaseSize pixel size. The click handler reads both fields at tap time, shows a toast for the
 * first empty one, and otherwise hands both values to the callback set with setCallback. The
 * default background is the xp_round_bg_white drawable. Skins overwrite mBgRes in their
 * constructors, which works because it is read only in init().
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.IdentityCallback;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

/**
 * Real-name panel: name and ID-card number, and a confirm button that reports both through
 * IdentityCallback.onConfirm once neither is empty. Skins set mBgRes and may pass another size.
 */
public class IdentityView extends BaseLinearLayout {

    protected int mBgRes;
    private IdentityCallback mIdentityCallback;
    private EditAndImgLayout mNameEdit;
    private EditAndImgLayout mCardEdit;

    public IdentityView(Context context) {
        this(context, BaseSize.XP);
    }

    protected IdentityView(Context context, BaseSize baseSize) {
        super(context, baseSize);
        mBgRes = XiPuUtil.selectFindRes(context, "drawable", "xp_round_bg_white");
    }

    @Override
    public LinearLayout init() {
        int width = mDevicesWHPercent[0];
        int height = mDevicesWHPercent[1];
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        setBackgroundResource(mBgRes);
        // Fixed to the panel's pixel size and centered, so the panel expects a RelativeLayout
        // parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
        addView(new TitleView(mContext).setShowCancel(false)
                .setTitle(getString("xp_title_bind_identity"))
                .setLayoutWidth(width).setLayoutHeight(height).build());

        TextView tip = new TextView(mContext);
        tip.setText(getString("xp_tip_bind_identity"));
        // With the XP panel at 972x675 px, the tip is 34 px text in an 806 px wide block.
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.035));
        tip.setTextColor(Color.parseColor("#666666"));
        addView(tip, new LayoutParams((int) (width * 0.83), LayoutParams.WRAP_CONTENT));

        mNameEdit = addEdit("xp_icon_user", "xp_hint_name");
        mCardEdit = addEdit("xp_icon_identity", "xp_hint_identity_card");

        ElevationButton confirm = new ElevationButton(mContext);
        confirm.setLayoutWidth(width).setLayoutHeight(height).setText(getString("xp_bind_identity")).build();
        // At a panel height of 675 px the button is 114 px tall with a 40 px top margin.
        LayoutParams confirmParams = new LayoutParams((int) (width * 0.83), (int) (height * 0.17));
        confirmParams.topMargin = (int) (height * 0.06);
        addView(confirm, confirmParams);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the values are whatever the fields hold when confirm is
                // pressed; name is checked before card.
                String name = mNameEdit.getEditText();
                String card = mCardEdit.getEditText();
                if (TextUtils.isEmpty(name)) {
                    SOToastUtil.showShort(getString("xp_tip_name_empty"));
                    return;
                }
                if (TextUtils.isEmpty(card)) {
                    SOToastUtil.showShort(getString("xp_tip_identity_card_empty"));
                    return;
                }
                if (mIdentityCallback != null) {
                    mIdentityCallback.onConfirm(v, name, card);
                }
            }
        });
        return this;
    }

    private EditAndImgLayout addEdit(String icon, String hint) {
        // Each field is 15% of the panel height with a 4% gap above it, which is 101 px and 27 px
        // at a height of 675 px.
        int height = (int) (mDevicesWHPercent[1] * 0.15);
        EditAndImgLayout edit = new EditAndImgLayout(mContext);
        edit.setHeight(height).setLayoutWidth(mDevicesWHPercent[0])
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", icon))
                .setHint(getString(hint)).build();
        edit.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_border_edit_gray"));
        LayoutParams params = new LayoutParams((int) (mDevicesWHPercent[0] * 0.83), height);
        params.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        addView(edit, params);
        return edit;
    }

    private String getString(String name) {
        return mContext.getString(XiPuUtil.selectFindRes(mContext, "string", name));
    }

    /**
     * Can be called before or after build(): the click handler reads mIdentityCallback only when
     * tapped, and if it is null, confirm does nothing after the checks.
     */
    public IdentityView setCallback(IdentityCallback identityCallback) {
        mIdentityCallback = identityCallback;
        return this;
    }
}
