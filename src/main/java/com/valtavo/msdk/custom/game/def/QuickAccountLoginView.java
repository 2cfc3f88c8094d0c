/*
 * Builds a quick-login panel that shows one saved account, lets the user open a dropdown of saved
 * accounts to pick or remove one, and then either logs in with it or switches to another login
 * path. init() builds the view tree and then calls initData(). initData() wires a QuickAccountView
 * to ParamUtil's saved list and fills the display row through obtainLastUserInfo().
 * mCurrentUserModel holds the selection shared by these paths: item clicks and obtainLastUserInfo
 * set it, removing the final account clears it, and the main button reads it to choose between
 * onLogin and onOther. Opening or closing the dropdown also swaps the phone row's background.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuAccountCallBack;
import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.QuickPhoneLoginCallback;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.MultEditAndImgLayout;
import com.valtavo.msdk.custom.view.QuickAccountView;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.Iterator;
import java.util.List;

/**
 * A vertical LinearLayout sized from mDevicesWHPercent, where index 0 is used as width and index 1
 * as height; every child dimension below is a fraction of these two values.
 */
public class QuickAccountLoginView extends BaseLinearLayout {

    private TitleView mTitleView;
    private MultEditAndImgLayout multEditAndImgLayout;
    /**
     * Dropdown container holding the saved-account list; it starts GONE and is toggled by the
     * row's menu icon.
     */
    private RelativeLayout mAccountDataLayout;
    /**
     * Receiver of both login actions; while it is null, every button click in this view does
     * nothing.
     */
    private QuickPhoneLoginCallback mQuickPhoneLoginCallback;
    private QuickAccountView mQuickAccountView;
    /**
     * The account the main button logs in with; when it is null, the button falls back to onOther.
     */
    private UserModel mCurrentUserModel;
    /**
     * Row holding the account display; its background switches between a closed and an open
     * drawable to match the dropdown's state.
     */
    private LinearLayout phoneLayout;

    public QuickAccountLoginView(Context context) {
        super(context, BaseSize.XP);
    }

    public QuickAccountLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public QuickAccountLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    /**
     * Adds the children in a fixed order: top strip, title, divider, account row, then a content
     * area where the dropdown overlays the buttons. It returns this so the caller can attach the
     * built view.
     */
    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(VERTICAL);
        // RelativeLayout params with CENTER_IN_PARENT, so this panel expects a RelativeLayout
        // parent and is centred in it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
        View view = new View(mContext);
        view.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // The top strip is 4% of the panel height, for example 16 px when the height is 400.
        addView(view, new LayoutParams(mDevicesWHPercent[0], (int) (mDevicesWHPercent[1] * 0.04)));
        mTitleView = new TitleView(mContext);
        addView(mTitleView
                .setShowCancel(false)
                .setShowService(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_quick_login")))
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .build());
        View divider = new View(mContext);
        divider.setBackgroundColor(Color.parseColor("#e3e3e3"));
        // A full-width divider exactly 1 px tall.
        addView(divider, new RelativeLayout.LayoutParams(mDevicesWHPercent[0], 1));
        phoneLayout = new LinearLayout(mContext);
        // For a 600 x 400 panel, the row is (int)(600*0.835)=501 px wide and (int)(400*0.2106)=84
        // px tall, with a top margin of (int)(400*0.0952)=38 px.
        LayoutParams phoneLayoutParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.835), (int) (mDevicesWHPercent[1] * 0.2106));
        phoneLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.0952);
        phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login"));
        multEditAndImgLayout = new MultEditAndImgLayout(mContext);
        multEditAndImgLayout
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_red_phone"))
                .setCenterIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_phone_quick_login_clock"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_arrow"))
                .setHeight(mDevicesWHPercent[1])
                .setLayoutWidth(mDevicesWHPercent[0])
                .setEditAndImgListener(new XiPuEditAndImgCallBack() {

                    @Override
                    public void onMenuClick(View v) {
                        // mAccountDataLayout is created later in init; this check covers a click
                        // arriving before it exists.
                        if (mAccountDataLayout != null) {
                            if (mAccountDataLayout.getVisibility() == View.VISIBLE) {
                                mAccountDataLayout.setVisibility(View.GONE);
                                phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login"));
                            } else {
                                mAccountDataLayout.setVisibility(View.VISIBLE);
                                phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login_2"));
                            }
                        }
                    }
                })
                .build();
        phoneLayout.addView(multEditAndImgLayout);
        addView(phoneLayout, phoneLayoutParams);
        // A RelativeLayout is used so that mAccountDataLayout, added after buttonLayout, is drawn
        // on top of the buttons instead of pushing them down.
        RelativeLayout contentLayout = new RelativeLayout(mContext);
        LayoutParams matchParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(contentLayout, matchParams);
        LinearLayout buttonLayout = new LinearLayout(mContext);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonLayout.setOrientation(VERTICAL);
        contentLayout.addView(buttonLayout, matchParams);
        ElevationButton button = new ElevationButton(mContext);
        button.setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .setTextSize((int) (mDevicesWHPercent[0] * 0.045))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_quick_login")))
                .build();
        // The button height is 18% of the panel height and it sits 8% below the account row; for a
        // height of 400 that gives 72 px and 32 px.
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mDevicesWHPercent[1] * 0.18));
        buttonParams.topMargin = (int) (mDevicesWHPercent[1] * 0.08);
        buttonLayout.addView(button, buttonParams);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQuickPhoneLoginCallback != null) {
                    // With no selected account there is nothing to log in with, so the click is
                    // routed to the other-login path instead.
                    if (mCurrentUserModel == null) {
                        mQuickPhoneLoginCallback.onOther(v);
                    } else {
                        mQuickPhoneLoginCallback.onLogin(mCurrentUserModel);
                    }
                }
            }
        });
        TextView textView = new TextView(mContext);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_other_just_login")));
        // The size is set in raw pixels, so the text scales with panel width: a width of 600 gives
        // (int)(600*0.042)=25 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.042));
        textView.setTextColor(Color.parseColor("#666666"));
        int padding = (int) (mDevicesWHPercent[1] * 0.03);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQuickPhoneLoginCallback != null) {
                    mQuickPhoneLoginCallback.onOther(v);
                }
            }
        });
        buttonLayout.addView(textView);
        mAccountDataLayout = new RelativeLayout(mContext);
        // Being clickable makes the dropdown consume taps, so touches on it do not reach the
        // buttons underneath.
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bg_phone_acc_list"));
        RelativeLayout.LayoutParams accountDataParams = new RelativeLayout.LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.855),
                (int) (mDevicesWHPercent[1] * 0.5));
        accountDataParams.bottomMargin = (int) (mDevicesWHPercent[1] * 0.05);
        accountDataParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentLayout.addView(mAccountDataLayout, accountDataParams);
        mAccountDataLayout.setVisibility(GONE);
        mQuickAccountView = new QuickAccountView(mContext);
        mAccountDataLayout.addView(mQuickAccountView);
        // Runs last because initData and obtainLastUserInfo dereference multEditAndImgLayout and
        // mQuickAccountView, which must already exist.
        initData();
        return this;
    }

    /**
     * Configures the account list and its callbacks, then selects an initial account with
     * obtainLastUserInfo.
     */
    private void initData() {
        if (mQuickAccountView != null) {
            mQuickAccountView
                    .setHeight(mDevicesWHPercent[1])
                    .setWidth(mDevicesWHPercent[0])
                    .setLayoutWidth(mDevicesWHPercent[0])
                    .setUserModelList(ParamUtil.getUserModelList())
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {
                        @Override
                        public void onAccountItemClick(UserModel userModel) {
                            // An empty password is treated as a phone account, shown with the
                            // phone icon and number; any other account is shown with the user icon
                            // and username.
                            if (TextUtils.isEmpty(userModel.getPassword())) {
                                updateLayout("xp_icon_red_phone");
                                multEditAndImgLayout.setEditText(userModel.getPhone());

                            } else {
                                updateLayout("xp_icon_user");
                                multEditAndImgLayout.setEditText(userModel.getUsername());
                            }
                            multEditAndImgLayout.setTimeText(userModel.getTimes());
                            // Picking an item closes the dropdown, restores the closed background
                            // and arrow state, and makes the row visible again in case it was
                            // hidden when the list was emptied.
                            mAccountDataLayout.setVisibility(View.GONE);
                            phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login"));
                            multEditAndImgLayout.setVisibility(VISIBLE);
                            multEditAndImgLayout.setRightIconSelected(false);
                            mCurrentUserModel = userModel;
                        }

                        @Override
                        public void onRemoveAccount(UserModel userModel) {
                            // Removes every saved entry whose openid matches, not just the first.
                            // Removing through the iterator avoids modifying the list while it is
                            // being walked.
                            Iterator<UserModel> iterator = ParamUtil.getUserModelList().iterator();
                            while (iterator.hasNext()) {
                                UserModel savedModel = iterator.next();
                                if (savedModel.getOpenid().equals(userModel.getOpenid())) {
                                    iterator.remove();
                                }
                            }
                            // When the list becomes empty, the row is hidden, the selection is
                            // cleared, and onOther is called with this view as its View argument.
                            if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() == 0) {
                                mAccountDataLayout.setVisibility(View.GONE);
                                phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login"));
                                multEditAndImgLayout.setRightIconSelected(false);
                                multEditAndImgLayout.setVisibility(GONE);
                                mCurrentUserModel = null;
                                if (mQuickPhoneLoginCallback != null) mQuickPhoneLoginCallback.onOther(QuickAccountLoginView.this);
                            }
                            // Saves the reduced list, then reselects the last remaining entry. As
                            // a result, the selection moves to the last entry even when a
                            // different account was removed.
                            ParamUtil.persistUserList(XiPuUtil.mActivity);
                            obtainLastUserInfo();
                        }
                    })
                    .build();
        }
        obtainLastUserInfo();
    }

    /**
     * Selects the last entry of the saved list and shows its phone or username plus its time text,
     * then rebuilds the dropdown list. If the list is null or empty, it only blanks the texts and
     * leaves mCurrentUserModel untouched.
     */
    public void obtainLastUserInfo() {
        List<UserModel> userModelList = ParamUtil.getUserModelList();
        if (userModelList != null && userModelList.size() > 0) {
            int lastIndex = userModelList.size() - 1;
            if (lastIndex >= 0) {
                UserModel userModel = userModelList.get(lastIndex);
                if (TextUtils.isEmpty(userModel.getPassword())) {
                    mCurrentUserModel = userModel;
                    // The phone branch checks for a null row, but the username branch does not, so
                    // that branch needs init to have run first.
                    if (multEditAndImgLayout != null) {
                        updateLayout("xp_icon_red_phone");
                        multEditAndImgLayout.setEditText(userModel.getPhone());
                        multEditAndImgLayout.setTimeText(userModel.getTimes());
                    }
                } else {
                    mCurrentUserModel = userModel;
                    updateLayout("xp_icon_user");
                    multEditAndImgLayout.setEditText(userModel.getUsername());
                    multEditAndImgLayout.setTimeText(userModel.getTimes());
                }
            } else {
                multEditAndImgLayout.setEditText("");
                multEditAndImgLayout.setTimeText("");
            }
        } else {
            multEditAndImgLayout.setEditText("");
            multEditAndImgLayout.setTimeText("");
        }
        // Rebuilds the dropdown from the current saved list so that removals and additions show
        // up.
        if (mQuickAccountView != null) mQuickAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
    }

    /**
     * Rebuilds the account row with the given left icon. The phone icon gets a left width of 3% of
     * the panel width (18 px for 600), and any other icon passes -1.
     */
    private void updateLayout(String name) {
        int leftWidth = -1;
        if (name.equals("xp_icon_red_phone")) {
            leftWidth = (int) (mDevicesWHPercent[0] * 0.03);
        }
        multEditAndImgLayout.setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", name))
                .setCenterIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_phone_quick_login_clock"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_arrow"))
                .setHeight(mDevicesWHPercent[1])
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLeftIconWidth(leftWidth)
                .setEditAndImgListener(new XiPuEditAndImgCallBack() {

                    @Override
                    public void onMenuClick(View v) {
                        if (mAccountDataLayout != null) {
                            if (mAccountDataLayout.getVisibility() == View.VISIBLE) {
                                mAccountDataLayout.setVisibility(View.GONE);
                                phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login"));
                            } else {
                                mAccountDataLayout.setVisibility(View.VISIBLE);
                                phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login_2"));
                                mQuickAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
                                if (mCurrentUserModel != null && multEditAndImgLayout != null) {
                                    multEditAndImgLayout.setTimeText(mCurrentUserModel.getTimes());
                                }
                            }
                        }
                    }
                })
                .build();
    }

    /**
     * The title's cancel area is shown only when there are no saved accounts and isUseMDMDSDK() is
     * false; in every other case it is hidden.
     */
    private void setCancelVisibility() {
        if (ParamUtil.getUserModelList().size() <= 0 && !ParamUtil.isUseMDMDSDK()) {
            mTitleView.getCancelLayout().setVisibility(VISIBLE);
        } else {
            mTitleView.getCancelLayout().setVisibility(GONE);
        }
    }

    /**
     * Stores the login callback and returns this so the call can be chained.
     */
    public QuickAccountLoginView setCallback(QuickPhoneLoginCallback quickPhoneLoginCallback) {
        this.mQuickPhoneLoginCallback = quickPhoneLoginCallback;
        return this;
    }

}
