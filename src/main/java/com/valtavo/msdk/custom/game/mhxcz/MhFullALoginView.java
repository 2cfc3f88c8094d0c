/*
 * Builds a scaled login panel. It holds account and password inputs over a drop-down of saved
 * accounts, a row with register and forgot-password texts, an agreement checkbox with two
 * clickable agreement links, and a login button. Below them sits either a row of login-way icons
 * or a plain phone-login text. The constructors fill mThirdLoginConfig from ParamUtil's login
 * sequence or from the config model's login_way flags. init() then reads that map through
 * hasThirdLoginToShow and getOrderedLoginWayItems to choose and order the icons. User actions are
 * forwarded to the ALoginCallback given to setCallback. The saved-account list lives in
 * ParamUtil.getUserModelList(); obtainLastUserInfo reads it and the remove-account handler changes
 * and persists it.
 */
package com.valtavo.msdk.custom.game.mhxcz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuAccountCallBack;
import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;
import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ALoginCallback;
import com.valtavo.msdk.custom.view.AccountView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Every dimension below is a fraction of mDevicesWHPercent, the box the base class sizes for
 * BaseSize.MH, so the panel scales with the device rather than using fixed pixels.
 */
public class MhFullALoginView extends BaseLinearLayout {

    /**
     * Read at click time, so it may be set before or after init(); most handlers do nothing while
     * it is null, and only the checkbox toggles, the checkbox text and the MDMD branch of the
     * register text work without it.
     */
    private ALoginCallback mALoginCallback;

    /**
     * Copies of mDevicesWHPercent[0] and [1], taken at the start of init(); every fraction-based
     * size in init() is computed from these two values.
     */
    private int layoutWidth, layoutHeight;

    private MhTitleImageView mTitleView;
    /**
     * Created in init(); obtainLastUserInfo and the account-list callbacks use them without null
     * checks, so those paths only make sense after init() has run.
     */
    private MhEditAndImgLayout mAccountEdit, mPawEdit;
    /**
     * Built on the first createThirdLoginLayout call and reused afterwards, so its children are
     * cleared and rebuilt on each later call.
     */
    private LinearLayout mThirdLoginLayout;

    // 是否显示右上角的xx
    private boolean isShowCancel;

    /**
     * 83% of the layout width, e.g. 1000 px gives 830 px; it is shared by the input fields, the
     * text rows, the phone-login text and the saved-account overlay.
     */
    private int editLayoutWidth;

    /**
     * Its selected state serves as the agreement flag: the login button and every non-phone login
     * icon check it before acting. It starts unselected, because nothing in this class selects it
     * at creation.
     */
    private ImageView mChooseRuleImg;

    // 本地化登录账号视图
    private RelativeLayout mAccountDataLayout;

    /**
     * Lists the saved accounts inside mAccountDataLayout; it is rebuilt by obtainLastUserInfo
     * whenever the user list may have changed.
     */
    private AccountView mAccountView;

    // 三方登录配置映射表 - 使用动态大小
    private java.util.Map<String, Boolean> mThirdLoginConfig = new java.util.HashMap<>();
    // 保存完整的登录方式列表
    private java.util.List<String> mLoginWaySequence = new java.util.ArrayList<>();

    // 登录方式项内部类（用于保持loginSeq顺序）
    private static class LoginWayItem {
        /**
         * configKey is the lowercase key of allLoginWayMap and is matched against lowercased
         * loginSeq entries. loginType is the key looked up in mThirdLoginConfig and is the exact
         * string passed to onThirdLoginClick.
         */
        private String configKey; // 配置的key（如"wechat"）
        private String loginType; // 登录类型（如"WECHAT"）
        private int iconResId; // 图标资源ID
        private String displayText; // 显示文字

        public LoginWayItem(String configKey, String loginType, int iconResId, String displayText) {
            this.configKey = configKey;
            this.loginType = loginType;
            this.iconResId = iconResId;
            this.displayText = displayText;
        }

        public String getConfigKey() {
            return configKey;
        }

        public String getLoginType() {
            return loginType;
        }

        public int getIconResId() {
            return iconResId;
        }

        public String getDisplayText() {
            return displayText;
        }
    }

    // 动态登录类型常量
    public static final String LOGIN_TYPE_PHONE = "PHONE";
    /**
     * These uppercase values serve as the keys of mThirdLoginConfig and as the arguments of
     * ALoginCallback.onThirdLoginClick; the more icon sends the extra value "ANOTHER" instead.
     */
    public static final String LOGIN_TYPE_WECHAT = "WECHAT";
    public static final String LOGIN_TYPE_TAPTAP = "TAPTAP";
    public static final String LOGIN_TYPE_QQ = "QQ";
    public static final String LOGIN_TYPE_DOUYIN = "DOUYIN";
    public static final String LOGIN_TYPE_ALIPAY = "ALIPAY";

    /**
     * Each constructor passes BaseSize.MH to the base class and then fills the login-way map; no
     * child views exist until init() runs, and init() expects that map to be filled already.
     */
    public MhFullALoginView(Context context) {
        super(context, BaseSize.MH);
        // 初始化第三方登录配置
        initThirdLoginConfig();
    }

    public MhFullALoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MH);
        // 初始化第三方登录配置
        initThirdLoginConfig();
    }

    public MhFullALoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MH);
        // 初始化第三方登录配置
        initThirdLoginConfig();
    }

    /**
     * Appends the whole view tree top to bottom without clearing existing children, so it is meant
     * to run once per instance; it returns this so it can be chained.
     */
    @Override
    public BaseLinearLayout init() {

        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_big_bg"));
        setOrientation(LinearLayout.VERTICAL);

        // The panel takes the device-derived width and height and centers itself, which assumes a
        // RelativeLayout parent for these params.
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
                mDevicesWHPercent[0],
                mDevicesWHPercent[1]);
        vlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(vlp);

        layoutWidth = mDevicesWHPercent[0];
        layoutHeight = mDevicesWHPercent[1];

        // 标题
        isShowCancel = true;
        // The title close button is hidden in only one case: carrier login is enabled in the
        // config and its auth-number init failed. With carrier login off, or on and initialised,
        // isShowCancel stays true.
        if (ParamUtil.getConfigModel().isOpen_carrier_login()) {
            if(ParamUtil.isIsAuthNumberInitFailed()){
                // 为true时，需要将标题的叉叉去掉
                isShowCancel = false;
            }else{
                // 不过是正常登录
                isShowCancel = true;
            }
        }

        // The close button forwards to onCancel. Each title tap calls
        // XiPuUtil.setDEVELOPER_COUNT(), and onDev is sent only on a tap where that call returns
        // true.
        mTitleView = (new MhTitleImageView(mContext)).setShowCancel(isShowCancel)
                .setTitle(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_account_login_title_bg"))
                .setLayoutWidth(layoutWidth).setLayoutHeight(layoutHeight)
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        // 取消
                        if (mALoginCallback != null) {
                            mALoginCallback.onCancel();
                        }
                    }
                })
                .setTitleClickListener(new XiPuTitleClickCallBack() {
                    @Override
                    public void onClick(View v) {
                        if (XiPuUtil.setDEVELOPER_COUNT()) {
                            // 开发者模式
                            if (mALoginCallback != null) {
                                mALoginCallback.onDev();
                            }
                        }
                    }
                })
                .build();
        addView(mTitleView);

        // Worked sizes for a 1000×600 layout: editLayoutWidth 830, editHeight 58 (58.2 truncated),
        // leftIconHeight 31 (58×0.546=31.67), left icon width 58 (830×0.071=58.9).
        editLayoutWidth = (int) (layoutWidth * 0.83);
        int editHeight = (int) (layoutHeight * 0.097);
        int leftIconHeight = (int) (editHeight * 0.546);

        // 账号输入
        mAccountEdit = new MhEditAndImgLayout(mContext);
        // The account field's right arrow opens and closes the saved-account overlay; the field
        // itself sits in the outer column, above bottomRL.
        mAccountEdit.setHeight(editHeight).setLayoutWidth(layoutWidth)
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_user"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_username")))
                .setLeftIconWidth((int) (editLayoutWidth * 0.071))
                .setLeftIconHeight(leftIconHeight)
                .setBgResource("xp_mh_text_view_bg")
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_mh_selector_arrow"))
                .setEditAndImgListener(new XiPuEditAndImgCallBack() {
                    @Override
                    public void onMenuClick(View v) {
                        // The overlay is created near the end of init(), hence the null check. The
                        // toggle follows the overlay's current visibility, not the arrow's
                        // selected state, so the two can disagree until obtainLastUserInfo or
                        // resetView resets the arrow.
                        if (mAccountDataLayout != null) {
                            mAccountDataLayout.setVisibility(mAccountDataLayout.getVisibility() == View.VISIBLE
                                    ? View.GONE
                                    : View.VISIBLE);
                        }
                    }
                }).build();
        LinearLayout.LayoutParams accountLp = new LinearLayout.LayoutParams(
                editLayoutWidth,
                editHeight);
        // A top gap of 2.3% of the height, e.g. 13 px at height 600; the password field and the
        // login button use the same fraction.
        accountLp.setMargins(0, (int) (layoutHeight * 0.023), 0, 0);
        addView(mAccountEdit, accountLp);

        // 下面的Layout
        RelativeLayout bottomRL = new RelativeLayout(mContext);
        // bottomRL fills the rest of the panel so that the saved-account overlay, added to it
        // last, is drawn on top of the password field and the rows below it instead of pushing
        // them down.
        addView(bottomRL, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // A vertical column inside bottomRL that holds everything from the password field down;
        // children stack in the order they are added.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        bottomRL.addView(linearLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // 密码输入
        mPawEdit = new MhEditAndImgLayout(mContext);
        // setShowPawMode(true) lets the right icon toggle password visibility; resetView later
        // forces masking back on and unselects this icon so the two match.
        mPawEdit.setHeight(editHeight).setLayoutWidth(layoutWidth)
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_paw"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .setLeftIconWidth((int) (editLayoutWidth * 0.071))
                .setBgResource("xp_mh_text_view_bg")
                .setLeftIconHeight(leftIconHeight)
                .setShowPawMode(true).setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_mh_selector_paw"))
                .build();
        LinearLayout.LayoutParams pawLp = new LinearLayout.LayoutParams(
                editLayoutWidth,
                editHeight);
        pawLp.setMargins(0, (int) (layoutHeight * 0.023), 0, 0);
        linearLayout.addView(mPawEdit, pawLp);
        // 输入框下面的两个字
        LinearLayout twoLinearLayout = new LinearLayout(mContext);
        // A fixed-height row (7% of the height, e.g. 42 px) holding the register text on the left
        // and forgot password on the right.
        linearLayout.addView(twoLinearLayout,
                new LinearLayout.LayoutParams(
                        editLayoutWidth,
                        (int) (layoutHeight * 0.07)));
        twoLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        twoLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 没有账号
        TextView tv = new TextView(mContext);
        twoLinearLayout.addView(tv);
        tv.setIncludeFontPadding(false);
        // Text sizes are set in raw pixels as a fraction of the width, so 1000 px gives 38 px text
        // regardless of the system font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.038));
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_no_account")));

        // 注册账号
        TextView account_tv = new TextView(mContext);
        twoLinearLayout.addView(account_tv,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        account_tv.setIncludeFontPadding(false);
        account_tv.setGravity(Gravity.CENTER);
        account_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.038));
        account_tv.setTextColor(Color.parseColor("#df3435"));

        // The same text serves two modes, chosen by ParamUtil.isUseMDMDSDK() at click time: SDK
        // selection or one-key registration.
        account_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current dialog is released before onMDMDSdk(true) is called; if no
                // choose-SDK callback is registered, only the release happens.
                if(ParamUtil.isUseMDMDSDK()){
                    // 播多多SDK：选择SDK前释放当前弹窗
                    DialogUtil.getInstance().releaseDialog();
                    if(ParamUtil.getXiPuChooseSDKCallback() != null){
                        ParamUtil.getXiPuChooseSDKCallback().onMDMDSdk(true);
                    }
                }else {
                    // 已有带密码的账号时不允许一键注册
                    if (ParamUtil.getUserModelList().size() > 0) {
                        // One-key registration is refused, with the xp_one_key_hint toast, as soon
                        // as any saved account has a non-empty password; null entries and
                        // password-less entries do not block it. An empty list reaches
                        // onOneKeyRegister.
                        for (UserModel userModel : ParamUtil.getUserModelList()) {
                            if (userModel != null && !TextUtils.isEmpty(userModel.getPassword())) {
                                SOToastUtil.showShort(mContext.getString(
                                        XiPuUtil.selectFindRes(mContext, "string", "xp_one_key_hint")));
                                return;
                            }
                        }
                    }
                    if (mALoginCallback != null) {
                        mALoginCallback.onOneKeyRegister();
                    }
                }
            }
        });

        // In MDMD mode the "no account" prefix is hidden and the link is grey and underlined.
        // setFlags replaces the paint's whole flag set with just the underline flag.
        if(ParamUtil.isUseMDMDSDK()){
            tv.setVisibility(View.GONE);
            account_tv.setTextColor(Color.parseColor("#666666"));
            // 加下划线
            account_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            account_tv.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_choose_sdk")));
        }else {
            tv.setVisibility(View.VISIBLE);
            account_tv.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_onekey")));
        }
        // These two calls run after the branch above, so both texts end up invisible whatever it
        // chose; INVISIBLE rather than GONE keeps their width in the row.
        tv.setVisibility(View.INVISIBLE);
        account_tv.setVisibility(View.INVISIBLE);

        // A zero-width view with weight 1 takes up all spare width, pushing the forgot-password
        // text to the right end of the row.
        View space = new View(mContext);
        LinearLayout.LayoutParams spaceLp = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 占满剩下的
        spaceLp.weight = 1;
        twoLinearLayout.addView(space, spaceLp);

        // 忘记密码
        TextView paw_tv = new TextView(mContext);
        twoLinearLayout.addView(paw_tv,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        paw_tv.setIncludeFontPadding(false);
        paw_tv.setGravity(Gravity.CENTER);
        paw_tv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_password")));
        paw_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.038));
        paw_tv.setTextColor(Color.parseColor("#735846"));

        paw_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mALoginCallback != null) {
                    mALoginCallback.onForgetPaw();
                }
            }
        });
        // The forgot-password text is removed from the row in MDMD mode, and its listener stays
        // attached but cannot be reached.
        if(ParamUtil.isUseMDMDSDK()){
            // 播多多SDK下隐藏找回密码
            paw_tv.setVisibility(View.GONE);
        }


        // 用户协议
        LinearLayout yhxyLl = new LinearLayout(mContext);
        // Agreement row: checkbox image, a plain lead-in text, a clickable agreement link, a
        // joining word and a clickable policy link, laid out left to right.
        linearLayout.addView(yhxyLl,
                new LinearLayout.LayoutParams(
                        editLayoutWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        yhxyLl.setGravity(Gravity.CENTER_VERTICAL);
        yhxyLl.setOrientation(LinearLayout.HORIZONTAL);

        mChooseRuleImg = new ImageView(mContext);
        // A selector background, so the image shown follows setSelected; no separate checked field
        // exists.
        mChooseRuleImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_mh_selector_rule"));
        LinearLayout.LayoutParams ruleImgLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Horizontal margins use the height, not the width, e.g. 0.0164×600 gives 9 px on each
        // side.
        ruleImgLp.setMargins((int) (layoutHeight * 0.0164), 0,
                (int) (layoutHeight * 0.0164), 0);
        yhxyLl.addView(mChooseRuleImg, ruleImgLp);

        mChooseRuleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is mChooseRuleImg itself, so this inverts its own state.
                mChooseRuleImg.setSelected(!v.isSelected());
            }
        });

        TextView rule_tv = new TextView(mContext);
        rule_tv.setIncludeFontPadding(false);
        rule_tv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol1")) + " ");
        rule_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.036));
        rule_tv.setTextColor(Color.parseColor("#735846"));
        yhxyLl.addView(rule_tv);
        // Tapping the lead-in text toggles the checkbox too, giving a larger tap area.
        rule_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseRuleImg.setSelected(!mChooseRuleImg.isSelected());
            }
        });

        // 用户协议的管理
        TextView rule_tv_2 = new TextView(mContext);
        rule_tv_2.setIncludeFontPadding(false);
        String rule_2 = mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2"));
        // 可点击的协议文字
        SpannableString ss_2 = new SpannableString(rule_2);
        // The span covers the whole string. A tap forwards the localized title and the agreement
        // from the config model, but only when both the config model and the callback are present;
        // otherwise it does nothing.
        ss_2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ParamUtil.getConfigModel() != null) {
                    if (mALoginCallback != null) {
                        mALoginCallback.onShowRule(
                                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")),
                                ParamUtil.getConfigModel().getAgreement());
                    }
                }
            }

            // Overrides the default link styling so the link keeps the row's color and underline
            // and gets no background tint.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#735846"));
                ds.setUnderlineText(true); // 是否需要下滑先
                ds.bgColor = Color.TRANSPARENT;
            }
        }, 0, rule_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        rule_tv_2.setText(ss_2);

        rule_tv_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.036));
        rule_tv_2.setTextColor(Color.parseColor("#735846"));
        // LinkMovementMethod is what routes taps to the ClickableSpan; the transparent highlight
        // removes the press flash over the link.
        rule_tv_2.setMovementMethod(LinkMovementMethod.getInstance());
        rule_tv_2.setHighlightColor(Color.TRANSPARENT);

        yhxyLl.addView(rule_tv_2);

        TextView and_tv_3 = new TextView(mContext);
        and_tv_3.setIncludeFontPadding(false);
        // The spaces on both sides of the joining word separate it from the two links beside it.
        and_tv_3.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_and")) + " ");
        and_tv_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.036));
        and_tv_3.setTextColor(Color.parseColor("#666666"));
        yhxyLl.addView(and_tv_3);

        // 用户协议的管理
        TextView rule_tv_4 = new TextView(mContext);
        rule_tv_4.setIncludeFontPadding(false);
        String rule_4 = mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy"));
        // 可点击的协议文字
        SpannableString ss_4 = new SpannableString(rule_4);
        // Same pattern as the agreement link, but it forwards the policy title and getPolicy()
        // from the config model.
        ss_4.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ParamUtil.getConfigModel() != null) {
                    if (mALoginCallback != null) {
                        mALoginCallback.onShowRule(
                                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")),
                                ParamUtil.getConfigModel().getPolicy());
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#735846"));
                ds.setUnderlineText(true); // 是否需要下滑先
                ds.bgColor = Color.TRANSPARENT;
            }
        }, 0, rule_4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        rule_tv_4.setText(ss_4);

        rule_tv_4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.036));
        rule_tv_4.setTextColor(Color.parseColor("#735846"));
        rule_tv_4.setMovementMethod(LinkMovementMethod.getInstance());
        rule_tv_4.setHighlightColor(Color.TRANSPARENT);

        yhxyLl.addView(rule_tv_4);

        // 登录或者注册
        ImageView iv = new ImageView(mContext);
        // The login button is 44.3% × 11% of the layout, e.g. 443×66 px for 1000×600.
        iv.setImageResource(
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_account_login_or_register"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int) (layoutWidth * 0.443),
                (int) (layoutHeight * 0.11));
        lp.setMargins(0, (int) (layoutHeight * 0.023), 0, 0);
        linearLayout.addView(iv, lp);
        // The agreement check happens only when a callback is set. On success the clicked view and
        // the raw account and password texts go to onLogin; no validation is done here.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mALoginCallback != null) {
                    if (!mChooseRuleImg.isSelected()) {
                        SOToastUtil.showShort(
                                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_agree_protocol")));
                        return;
                    }
                    mALoginCallback.onLogin(
                            v,
                            mAccountEdit.getEditText(),
                            mPawEdit.getEditText());
                }
            }
        });

        // 动态创建登录方式布局
        if (hasThirdLoginToShow()) {

            // 创建一个横向布局来容纳第三方登录图标和"更多"图标
            LinearLayout thirdLoginContainer = new LinearLayout(mContext);

            // createThirdLoginLayout stores the same instance in the field mThirdLoginLayout, so
            // both names refer to one layout, and calling it again clears and refills that layout.
            LinearLayout thirdLoginLayout = createThirdLoginLayout();
            // 改成wrap_content并居中
            LinearLayout.LayoutParams loginListLp;
            // Each isShowAnotherLoginWay call rebuilds the ordered list. With more than three
            // items the icon row is limited to 75% of the width with weightSum 3, so the three
            // weighted icons share it equally and leave room for the more icon; e.g. 750 px gives
            // about 250 px per icon before margins.
            if (isShowAnotherLoginWay()) {
                loginListLp = new LinearLayout.LayoutParams(
                        (int) (layoutWidth * 0.75),
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                thirdLoginLayout.setWeightSum(3f);
            } else {
                // With three or fewer items, each icon has a fixed width and they are centered in
                // a full-width row.
                loginListLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            loginListLp.setMargins(0, (int) (layoutHeight * 0.035), 0, 0);
            thirdLoginLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            thirdLoginContainer.addView(thirdLoginLayout, loginListLp);

            // 判断是否需要显示"更多"图标
            if (isShowAnotherLoginWay()) {
                // 创建"更多"图标
                ImageView anthorIv = new ImageView(getContext());
                // The square more icon is 4.8% of the height, e.g. 28 px at 600. Its 3.8% top
                // margin sits slightly below the row's 3.5%, and the leftMargin assignment after
                // setMargins replaces the 0 it set.
                LinearLayout.LayoutParams anthorLp = new LinearLayout.LayoutParams(
                        (int) (layoutHeight * 0.048), (int) (layoutHeight * 0.048));

                anthorLp.setMargins(0, (int) (layoutHeight * 0.038), 0, 0);
                anthorLp.leftMargin = (int) (layoutHeight * 0.01);
                anthorIv.setLayoutParams(anthorLp);
                anthorIv.setScaleType(ImageView.ScaleType.FIT_XY);
                anthorIv.setImageResource(
                        XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_anthor"));
                anthorIv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // "ANOTHER" is forwarded without the agreement check that the individual
                        // icons apply.
                        handleThirdLoginClick("ANOTHER");
                    }
                });
                thirdLoginContainer.addView(anthorIv, anthorLp);
            }

            // The container is 82.3% of the width and holds the icon row plus the optional more
            // icon side by side.
            LinearLayout.LayoutParams thirdLoginContainerLp = new LinearLayout.LayoutParams(
                    (int) (layoutWidth * 0.823),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 将整个容器布局添加到主线性布局中（居中显示）
            linearLayout.addView(thirdLoginContainer, thirdLoginContainerLp);
        } else {
            // 没有第三方登录时，显示手机号登录
            TextView phone_tv = new TextView(mContext);
            // This fallback appears when hasThirdLoginToShow finds no true value in the map; in
            // fallback config mode that happens whenever none of the three login_way flags is set.
            phone_tv.setPadding(0, (int) (layoutHeight * 0.005), 0, (int) (layoutHeight * 0.005));
            phone_tv.setIncludeFontPadding(false);
            phone_tv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")));
            phone_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.042));
            phone_tv.setTextColor(Color.parseColor("#999999"));
            phone_tv.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams phoneLp = new LinearLayout.LayoutParams(
                    editLayoutWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            phoneLp.setMargins(0, (int) (layoutHeight * 0.02), 0, 0);
            linearLayout.addView(phone_tv, phoneLp);

            // Phone login from this text skips the agreement check, just as the phone icon does.
            phone_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mALoginCallback != null) {
                        mALoginCallback.onPhoneLogin();
                    }
                }
            });
        }

        // Clickable so that taps on the overlay are consumed and do not reach the password field
        // or buttons under it.
        mAccountDataLayout = new RelativeLayout(mContext);
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout
                .setBackgroundResource(
                        XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_acc_lis"));
        // The overlay is 3% wider than the inputs and 56% of the height, e.g. 830 + 24.9 gives 854
        // px wide and 336 px tall for 1000×600.
        vlp = new RelativeLayout.LayoutParams(
                (int) (editLayoutWidth + editLayoutWidth * 0.03),
                (int) (layoutHeight * 0.56));
        vlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomRL.addView(mAccountDataLayout, vlp);
        mAccountDataLayout.setVisibility(View.GONE); // 默认隐藏

        mAccountView = new AccountView(mContext);
        mAccountDataLayout.addView(mAccountView);

        // Runs last because its callbacks and obtainLastUserInfo use the input fields and the
        // overlay, which must all exist by now.
        initData();

        return this;
    }

    /**
     * 是否显示"更多"登录方式按钮
     * 当可用的登录方式超过3个时显示
     */
    private boolean isShowAnotherLoginWay() {
        // Phone is always the first item, so this is true only when at least three other login
        // ways are available.
        return getOrderedLoginWayItems().size() > 3;
    }

    /**
     * 根据loginSeq获取排序后的登录方式列表
     * 返回排序后的登录方式配置项列表（仅返回可用的第三方登录方式）
     * 注意：loginSeq数组决定顺序，但phone始终排在第一个
     */
    private java.util.List<LoginWayItem> getOrderedLoginWayItems() {
        // Builds a new list on each call. The phone item is added first without consulting
        // mThirdLoginConfig, and each other item is added only when the map holds true for its
        // loginType. contains() compares the single map instance, so repeated keys are dropped.
        java.util.List<LoginWayItem> orderedItems = new java.util.ArrayList<>();

        // 从ParamUtil获取完整的登录方式列表
        java.util.List<String> loginWaySeqList = ParamUtil.getLoginWaySeqList();

        // 创建所有可用的登录方式映射（按配置key索引）
        java.util.Map<String, LoginWayItem> allLoginWayMap = new java.util.HashMap<>();

        // phone登录
        allLoginWayMap.put("phone", new LoginWayItem("phone", LOGIN_TYPE_PHONE,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_phone"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login"))));

        // wechat登录
        allLoginWayMap.put("wechat", new LoginWayItem("wechat", LOGIN_TYPE_WECHAT,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_weixin"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_weixin_login"))));

        // taptap登录
        allLoginWayMap.put("taptap", new LoginWayItem("taptap", LOGIN_TYPE_TAPTAP,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_taptap"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_taptap_login"))));

        // QQ登录
        allLoginWayMap.put("qq", new LoginWayItem("qq", LOGIN_TYPE_QQ,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_qq"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_qq_login"))));

        // 抖音登录
        allLoginWayMap.put("douyin", new LoginWayItem("douyin", LOGIN_TYPE_DOUYIN,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_third_full_douyin_login"), "抖音登录"));

        // 支付宝登录
        allLoginWayMap.put("alipay", new LoginWayItem("alipay", LOGIN_TYPE_ALIPAY,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_alipay"), "支付宝登录"));

        // 如果loginSeq列表为空，使用默认顺序并始终显示手机号登录
        if (loginWaySeqList == null || loginWaySeqList.isEmpty()) {
            // 默认情况下：手机号 + tapTap + QQ + 微信（最多4个）
            orderedItems.add(allLoginWayMap.get("phone")); // 手机号始终第一个
            // The default order covers only three ways. In fallback mode the two ways not listed
            // here are never enabled anyway.
            String[] defaultOrder = { "taptap", "qq", "wechat" };
            for (String configKey : defaultOrder) {

                // Every key in defaultOrder exists in the map, so item is never null here; the
                // check matters only in the loginSeq branch.
                LoginWayItem item = allLoginWayMap.get(configKey);

                if (item != null) {
                    Boolean isAvailable = mThirdLoginConfig.get(item.getLoginType());
                    if (isAvailable != null && isAvailable && !orderedItems.contains(item)) {
                        orderedItems.add(item);
                    }
                }
            }
        } else {
            // 有loginSeq配置时，手机号始终第一个，其他按loginSeq顺序排列
            // 第一步：添加手机号（始终第一个）
            orderedItems.add(allLoginWayMap.get("phone"));

            // 第二步：添加loginSeq中定义的第三方登录方式
            for (String loginSeq : loginWaySeqList) {
                // 将loginSeq转换为小写key进行匹配
                String configKey = loginSeq.toLowerCase();
                // Matching is case-insensitive, e.g. loginSeq ["QQ","wechat","qq","douyin"] with
                // all enabled gives phone, qq, wechat, douyin. Keys outside the six map entries
                // give null and are skipped, and a "phone" entry cannot move phone because
                // contains() drops it.
                LoginWayItem item = allLoginWayMap.get(configKey);

                if (item != null) {
                    // 检查该登录方式是否可用
                    Boolean isAvailable = mThirdLoginConfig.get(item.getLoginType());
                    if (isAvailable != null && isAvailable && !orderedItems.contains(item)) {
                        orderedItems.add(item);
                    }
                }
            }
        }

        return orderedItems;
    }

    /**
     * Sizes the account list from the device box, not from the overlay's own params: 56% of the
     * height and 83% of the width, matching the overlay. It also wires selection and removal, then
     * prefills the fields.
     */
    private void initData() {
        if (mAccountView != null) {
            mAccountView.setHeight((int) (mDevicesWHPercent[1] * 0.56))
                    .setWidth((int) (mDevicesWHPercent[0] * 0.83))
                    .setLayoutWidth(mDevicesWHPercent[0])
                    .setUserModelList(ParamUtil.getUserModelList())
                    .setTextColor(Color.parseColor("#5F3D2F"))
                    .setCloseImg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_close"))
                    .setCloseImgW((int) (mDevicesWHPercent[0] * 0.058))
                    .setCloseImgH((int) (mDevicesWHPercent[1] * 0.383))
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {

                        @Override
                        public void onAccountItemClick(UserModel userModel) {
                            // 填充账号信息
                            mAccountEdit.setEditText(userModel.getUsername());
                            // Both fields take the chosen account's values as stored, so a
                            // password-less account leaves the password field with whatever
                            // getPassword() returns.
                            mPawEdit.setEditText(userModel.getPassword());
                            // 关闭账号列表
                            mAccountDataLayout.setVisibility(View.GONE);
                            mAccountEdit.setRightIconSelected(false); // 恢复右侧按钮默认状态
                        }

                        @Override
                        public void onRemoveAccount(UserModel userModel) {
                            // Removes every entry whose openid matches, so duplicates of one
                            // account all go. It edits the shared ParamUtil list in place, then
                            // persists it with XiPuUtil.mActivity.
                            Iterator<UserModel> iterator = ParamUtil.getUserModelList().iterator();
                            while (iterator.hasNext()) {
                                UserModel model = iterator.next();
                                if (model.getOpenid().equals(userModel.getOpenid())) {
                                    iterator.remove();
                                }
                            }
                            ParamUtil.persistUserList(XiPuUtil.mActivity);

                            // Refills the fields and rebuilds the list, so the view reflects the
                            // removal even when the removed account was the one shown.
                            obtainLastUserInfo();
                        }
                    })
                    .build();
        }

        obtainLastUserInfo();
    }

    /*
     * 获取最后一个用户信息
     */
    public void obtainLastUserInfo() {
        // Scans from the end, so the highest-index account with a non-empty password wins, e.g.
        // [A(pw), B(no pw), C(pw)] fills C and [A(pw), B(no pw)] fills A. With no such account, or
        // an empty or null list, the fields are cleared and the overlay is hidden.
        List<UserModel> userLi = ParamUtil.getUserModelList();
        if (userLi != null && userLi.size() > 0) {

            boolean isFind = false;

            for (int i = userLi.size() - 1; i >= 0; i--) {
                // 从后面找密码
                UserModel userModel = userLi.get(i);
                if (!TextUtils.isEmpty(userModel.getPassword())) {
                    isFind = true;
                    // 有密码的账号，才可以填充
                    mAccountEdit.setEditText(userModel.getUsername());
                    mPawEdit.setEditText(userModel.getPassword());
                    // Places the cursor after the last character, so typing appends to the filled
                    // password.
                    mPawEdit.getEditView().setSelection(mPawEdit.getEditText().length());// 光标移到末尾
                    // Rebuilding the account view here keeps its rows in step with the shared list
                    // after any change.
                    mAccountView.setUserModelList(ParamUtil.getUserModelList())
                            .build();
                    break;
                }
            }

            // This branch and the empty-list branch below do the same reset; any change to one
            // should be copied to the other.
            if (!isFind) {
                mAccountEdit.setRightIconSelected(false); // 恢复右侧按钮默认状态
                mAccountDataLayout.setVisibility(View.GONE);

                // 清空用户输入
                mPawEdit.setEditText("");
                mAccountEdit.setEditText("");
                mAccountView.setUserModelList(ParamUtil.getUserModelList())
                        .build();
            }
        } else {
            mAccountEdit.setRightIconSelected(false); // 恢复右侧按钮默认状态
            mAccountDataLayout.setVisibility(View.GONE);

            // 清空用户输入
            mPawEdit.setEditText("");
            mAccountEdit.setEditText("");
            mAccountView.setUserModelList(ParamUtil.getUserModelList())
                    .build();
        }
    }

    /**
     * These getters return the views built in init(); they are null until init() has run.
     */
    public MhEditAndImgLayout getAccountEdit() {
        return mAccountEdit;
    }

    public MhEditAndImgLayout getPawEdit() {
        return mPawEdit;
    }

    public AccountView getAccountView() {
        return mAccountView;
    }

    /**
     * Returns this for chaining; it only stores the reference, and the handlers read it when a
     * click happens.
     */
    public MhFullALoginView setCallback(ALoginCallback mLoginCallback) {
        this.mALoginCallback = mLoginCallback;
        return this;
    }

    /**
     * 重置登录视图到初始状态
     */
    public void resetView() {
        // 恢复账号输入框右侧按钮
        if (mAccountEdit != null) {
            mAccountEdit.setRightIconSelected(false); // 恢复右侧按钮默认状态
        }

        // 重置密码显示状态
        if (mPawEdit != null) {
            mPawEdit.setRightIconSelected(false); // 恢复密码右侧按钮默认状态
            // Forces masked input whatever the eye icon last did, and is paired with unselecting
            // that icon so the two agree.
            mPawEdit.getEditView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // 隐藏账号列表
        if (mAccountDataLayout != null) {
            mAccountDataLayout.setVisibility(View.GONE);
        }

        // 复用原逻辑，加载最后一个用户信息
        obtainLastUserInfo();
    }

    /**
     * 检查是否有可渲染的第三方登录
     * 
     * @return true-有可显示的第三方登录，false-没有
     */
    private boolean hasThirdLoginToShow() {
        // True when any map value is true, and PHONE counts. In loginSeq mode PHONE is always put,
        // so any non-empty loginSeq, even one of unknown keys, shows the icon row with at least
        // the phone icon.
        for (Boolean isAvailable : mThirdLoginConfig.values()) {
            if (isAvailable) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化第三方登录配置
     * 根据ParamUtil中的数据动态判断可用的登录方式
     */
    private void initThirdLoginConfig() {
        // 清空并初始化状态
        mThirdLoginConfig.clear();
        // Both collections are cleared first, so calling this again rebuilds the configuration
        // from the current ParamUtil state instead of merging with old entries.
        mLoginWaySequence.clear();

        // 优先使用loginSeq字段（按顺序且只显示指定的登录方式），如果不存在则使用原单独字段
        java.util.List<String> loginWaySeqList = ParamUtil.getLoginWaySeqList();

        // A non-empty loginSeq overrides the config model's login_way flags entirely; in that mode
        // only the ways it names, plus phone, are enabled.
        if (loginWaySeqList != null && !loginWaySeqList.isEmpty()) {
            // 使用loginSeq字段 - 按顺序添加且只显示指定的登录方式
            mLoginWaySequence.addAll(loginWaySeqList);

            // 手机号始终显示，无论loginSeq中是否包含
            mThirdLoginConfig.put(LOGIN_TYPE_PHONE, true);

            // 只显示loginSeq中指定的第三方登录方式
            for (String loginType : loginWaySeqList) {
                // Keys are lowercased before matching, so "WeChat" and "wechat" both enable
                // LOGIN_TYPE_WECHAT; "phone" and any other key fall through the switch without an
                // effect.
                String type = loginType.toLowerCase();
                switch (type) {
                    case "wechat":
                        mThirdLoginConfig.put(LOGIN_TYPE_WECHAT, true);
                        break;
                    case "taptap":
                        mThirdLoginConfig.put(LOGIN_TYPE_TAPTAP, true);
                        break;
                    case "qq":
                        mThirdLoginConfig.put(LOGIN_TYPE_QQ, true);
                        break;
                    case "douyin":
                        mThirdLoginConfig.put(LOGIN_TYPE_DOUYIN, true);
                        break;
                    case "alipay":
                        mThirdLoginConfig.put(LOGIN_TYPE_ALIPAY, true);
                        break;
                }
            }
        } else {
            // 回退到原单独字段逻辑
            // 如果是微信登录
            if (ParamUtil.getConfigModel().getLogin_way().isWechat()) {
                // Fallback mode can enable only three ways, so LOGIN_TYPE_DOUYIN and
                // LOGIN_TYPE_ALIPAY stay off without a loginSeq.
                mThirdLoginConfig.put(LOGIN_TYPE_WECHAT, true);
            }
            // 如果是TapTap登录
            if (ParamUtil.getConfigModel().getLogin_way().isTaptap()) {
                mThirdLoginConfig.put(LOGIN_TYPE_TAPTAP, true);
            }
            // 如果是QQ登录
            if (ParamUtil.getConfigModel().getLogin_way().isQq()) {
                mThirdLoginConfig.put(LOGIN_TYPE_QQ, true);
            }

            // 如果有第三方登录，也添加手机号登录
            if (ParamUtil.getConfigModel().getLogin_way().isQq()
                    || ParamUtil.getConfigModel().getLogin_way().isWechat()
                    || ParamUtil.getConfigModel().getLogin_way().isTaptap()) {
                // Phone is added only alongside at least one other way. With all three flags off
                // the map stays empty, hasThirdLoginToShow returns false and init() shows the
                // phone text instead of icons.
                mThirdLoginConfig.put(LOGIN_TYPE_PHONE, true);
            }
        }
    }

    /**
     * 创建第三方登录布局
     * 动态创建并返回可用的登录方式图标布局，最多显示三个
     */
    private LinearLayout createThirdLoginLayout() {

        // The first call creates the row; later calls clear it, so icons are never duplicated
        // across rebuilds.
        if (mThirdLoginLayout == null) {
            mThirdLoginLayout = new LinearLayout(mContext);
            mThirdLoginLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            // 清空原有布局
            mThirdLoginLayout.removeAllViews();
        }

        // 获取布局参数
        int layoutWidth = mDevicesWHPercent[0];
        // These locals hide the fields of the same names but hold the same mDevicesWHPercent
        // values.
        int layoutHeight = mDevicesWHPercent[1];

        boolean overMaxLoginNumber;

        // 使用排序后的登录方式，仅获取可用的
        java.util.List<LoginWayItem> orderedLoginWayItems = getOrderedLoginWayItems();

        if (orderedLoginWayItems.isEmpty()) {
            return mThirdLoginLayout;
        }
        // 是否显示"更多"按钮（只有当可用登录方式超过3个时才显示）
        overMaxLoginNumber = orderedLoginWayItems.size() > 3;

        // 允许展示的最大数量
        int maxDisplayCount = overMaxLoginNumber ? 3 : orderedLoginWayItems.size();

        // i counts icons that received a right margin. Trace for the weighted case: index 0 sets a
        // margin and i becomes 1, index 1 sets one and i becomes 2, and index 2 gets no margins,
        // so the row ends flush.
        int i = 0;
        // maxDisplayCount caps the loop at three icons whenever the more icon is shown; further
        // items are reached only through "ANOTHER".
        for (int index = 0; index < orderedLoginWayItems.size() && index < maxDisplayCount; index++) {
            LoginWayItem loginWayItem = orderedLoginWayItems.get(index);
            ImageView iv = new ImageView(mContext);
            LinearLayout.LayoutParams lp;

            // 添加图标
            if (overMaxLoginNumber) {
                // Width 0 with weight 1 lets the three icons split the weightSum-3 row evenly;
                // height is 6.1% of the layout, e.g. 36 px at 600.
                lp = new LinearLayout.LayoutParams(0, (int) (layoutHeight * 0.061));
                lp.weight = 1f;
                if (i == 2) {
                    // 最后的图标不要边距
                    lp.setMargins(0, 0, 0, 0);
                } else {
                    i++;
                    lp.setMargins(
                            0,
                            0,
                            (int) (layoutHeight * 0.02), 0);
                }
            } else {
                // Fixed 24.1% width with 1.3% height margins on both sides, e.g. 241×36 px with 7
                // px gaps for 1000×600.
                lp = new LinearLayout.LayoutParams(
                        (int) (layoutWidth * 0.241),
                        (int) (layoutHeight * 0.061));
                lp.setMargins(
                        (int) (layoutHeight * 0.013),
                        0,
                        (int) (layoutHeight * 0.013),
                        0);
            }

            iv.setLayoutParams(lp);
            iv.setImageResource(loginWayItem.getIconResId());

            iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 点击前判断是否已经勾选协议（手机号登录除外）
                    if (!mChooseRuleImg.isSelected() & !loginWayItem.getLoginType().equals(LOGIN_TYPE_PHONE)) {
                        SOToastUtil.showShort(
                                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_agree_protocol")));
                        return;
                    }
                    // loginWayItem is effectively final for this loop pass, so each listener keeps
                    // its own item.
                    handleThirdLoginClick(loginWayItem.getLoginType());
                }
            });

            mThirdLoginLayout.addView(iv, lp);
        }

        return mThirdLoginLayout;
    }

    /**
     * 处理第三方登录点击事件
     * 
     * @param loginType 登录类型
     */
    private void handleThirdLoginClick(String loginType) {
        // 直接使用loginType进行分发，无需转换
        if (mALoginCallback != null) {
            // The loginType reaches the callback unchanged, so the receiver sees the uppercase
            // constants or "ANOTHER".
            mALoginCallback.onThirdLoginClick(loginType);
        }
    }
}
