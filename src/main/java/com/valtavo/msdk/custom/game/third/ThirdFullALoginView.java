/*
 * Builds a centred account-and-password login panel: title bar, account field with a drop-down
 * history overlay, password field, a register and forgot-password row, an agreement checkbox, a
 * login button, and below it either a row of login-way icons or a single phone-login text. The
 * constructors fill mThirdLoginConfig from ParamUtil first, and init() then reads that map through
 * hasThirdLoginToShow and getOrderedLoginWayItems to pick the bottom area. Saved accounts come
 * from the shared ParamUtil.getUserModelList(), which obtainLastUserInfo reads to prefill the
 * fields and which the history overlay can shrink. Every user action leaves through
 * mALoginCallback, so nothing is reported until setCallback has been called.
 */
package com.valtavo.msdk.custom.game.third;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtavo.msdk.callback.XiPuAccountCallBack;
import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;
import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ALoginCallback;
import com.valtavo.msdk.custom.view.AccountView;
import com.valtavo.msdk.custom.view.CircleImageTextView;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All sizes derive from mDevicesWHPercent, the width and height pair held by the base class, and
 * the fields below keep the child views that obtainLastUserInfo and resetView reach back into
 * after init has built them.
 */
@SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
public class ThirdFullALoginView extends BaseLinearLayout {
    // Built once in init; its cancel control is shown or hidden according to isShowCancel.
    private TitleView mTitleView;
    private EditAndImgLayout mAccountEdit;//账号输入框
    private EditAndImgLayout mPawEdit;//密码输入框
    // Overlay laid inside the content RelativeLayout after the form column, so it is drawn over
    // the fields below the account box; the account field's arrow toggles it.
    private RelativeLayout mAccountDataLayout;//账号列表总布局
    private AccountView mAccountView;//历史账号列表
    // Its selected state is the agreement flag: the login button and every non-phone login icon
    // refuse to proceed while it is unselected.
    private ImageView mChooseRuleImg;//勾选框
    // Stays null until setCallback; every handler checks it first, so clicks before that are
    // ignored.
    private ALoginCallback mALoginCallback;
    // Created lazily and reused by createThirdLoginLayout, which empties it before refilling.
    private LinearLayout mThirdLoginLayout;

    // Set in init to 83% of layoutWidth, then reused by initData to size the history list.
    private int editLayoutWidth;
    // True unless the carrier-login condition in init turns it off.
    private boolean isShowCancel;
    // Copies of mDevicesWHPercent taken in init, so they are zero until init has run.
    private int layoutWidth;
    private int layoutHeight;

    // 登录方式常量
    public static final String LOGIN_TYPE_PHONE = "PHONE";
    // These values are the keys of mThirdLoginConfig and the strings passed to onThirdLoginClick.
    public static final String LOGIN_TYPE_WECHAT = "WECHAT";
    public static final String LOGIN_TYPE_TAPTAP = "TAPTAP";
    public static final String LOGIN_TYPE_QQ = "QQ";
    public static final String LOGIN_TYPE_DOUYIN = "DOUYIN";
    public static final String LOGIN_TYPE_ALIPAY = "ALIPAY";

    // 三方登录项配置
    private Map<String, Boolean> mThirdLoginConfig = new HashMap<>();
    // Filled in initThirdLoginConfig with a copy of the sequence entries, in the order ParamUtil
    // returns them.
    private List<String> mLoginWaySequence = new ArrayList<>();  // 存储login_way_seq顺序

    // Each constructor hands BaseSize.XP_BH to the base class and then fills the login-way map;
    // the view tree itself is built only when init() is called, and init depends on that map
    // already being filled.
    public ThirdFullALoginView(@NonNull Context context) {
        super(context,BaseSize.XP_BH);
        initThirdLoginConfig();
    }

    public ThirdFullALoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs,BaseSize.XP_BH);
        initThirdLoginConfig();
    }

    public ThirdFullALoginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr,BaseSize.XP_BH);
        initThirdLoginConfig();
    }

    // Builds the whole tree top to bottom and returns this so calls can be chained; it relies on
    // mThirdLoginConfig, which the constructors fill only after the superclass constructor
    // returns.
    @Override
    public BaseLinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        //背景
        setBackgroundResource(XiPuUtil.selectFindRes(mContext,"drawable","xp_round_bg_white"));
        setOrientation(VERTICAL);
        // The parameters are RelativeLayout ones centred in the parent, so this panel is meant to
        // sit inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
        layoutWidth = mDevicesWHPercent[0];
        layoutHeight = mDevicesWHPercent[1];
        //顶部控件
        View topView = new View(mContext);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"drawable","xp_bg_login_top_view"));
        // The strip is 3.76% of the panel height; for a height of 1000 px that truncates to 37 px.
        addView(topView,new LinearLayout.LayoutParams(layoutWidth,(int)(layoutHeight * 0.0376)));
        //标题
        isShowCancel = true; //默认
        // The cancel control is dropped only when the config enables carrier login and ParamUtil
        // also reports its auth-number init as failed; otherwise the default true stands.
        if (ParamUtil.getConfigModel().isOpen_carrier_login() && ParamUtil.isIsAuthNumberInitFailed()){
            isShowCancel = false;
        }
        mTitleView = new TitleView(mContext).setShowCancel(isShowCancel)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_login")));
        mTitleView.setLayoutWidth(layoutWidth).setLayoutHeight(layoutHeight)
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        if (mALoginCallback != null){
                            mALoginCallback.onCancel();
                        }
                    }
        }).setTitleClickListener(new XiPuTitleClickCallBack() {
            @Override
            public void onClick(View v) {
                // onDev is forwarded only on the title clicks for which
                // XiPuUtil.setDEVELOPER_COUNT() returns true.
                if (XiPuUtil.setDEVELOPER_COUNT()){
                    if (mALoginCallback != null){
                        mALoginCallback.onDev();
                    }
                }
            }
        }).build();
        addView(mTitleView);

        //账号密码
        editLayoutWidth = (int)(layoutWidth * 0.83);
        int editHeight = (int)(layoutHeight * 0.129);
        //选择账号框
        mAccountEdit = new EditAndImgLayout(mContext);
        LayoutParams accountParams = new LayoutParams(editLayoutWidth,editHeight);
        accountParams.topMargin = (int)(layoutHeight * 0.0376);
        mAccountEdit.setHeight(editHeight).setLayoutWidth(layoutWidth)
                .setIcon(XiPuUtil.selectFindRes(mContext,"mipmap","xp_icon_user"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_hint_username")))
                .setRightIcon(XiPuUtil.selectFindRes(mContext,"drawable","xp_selector_arrow"))
                .setEditAndImgListener(new XiPuEditAndImgCallBack() {
                    @Override
                    public void onMenuClick(View view) {
                        // mAccountDataLayout is created near the end of init, so the check guards
                        // against the arrow firing before it exists.
                        if (mAccountDataLayout != null){
                            mAccountDataLayout.setVisibility(mAccountDataLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        }
                    }
                }).build();
        addView(mAccountEdit, accountParams);

        // This RelativeLayout stacks the form column and the history overlay in one area, which
        // lets the overlay cover the password field without moving it.
        RelativeLayout relativeLayoutContent = new RelativeLayout(mContext);
        addView(relativeLayoutContent,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout allLayout = new LinearLayout(mContext);
        allLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        allLayout.setOrientation(VERTICAL);
        relativeLayoutContent.addView(allLayout,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View line2 = new View(mContext);
        line2.setBackgroundColor(Color.parseColor("#e3e3e3"));
        // A one-pixel divider matching the field width; the same is repeated under the password
        // field.
        allLayout.addView(line2,new RelativeLayout.LayoutParams(editLayoutWidth,1));
        //密码框
        mPawEdit = new EditAndImgLayout(mContext);
        LayoutParams pawParams = new LayoutParams(editLayoutWidth,editHeight);
        mPawEdit.setHeight(editHeight).setLayoutWidth(layoutWidth)
                .setIcon(XiPuUtil.selectFindRes(mContext,"mipmap","xp_icon_paw"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_hint_password")))
                .setShowPawMode(true)
                .setRightIcon(XiPuUtil.selectFindRes(mContext,"drawable","xp_selector_paw")).build();
        allLayout.addView(mPawEdit,pawParams);

        View line1 = new View(mContext);
        line1.setBackgroundColor(Color.parseColor("#e3e3e3"));
        allLayout.addView(line1,new RelativeLayout.LayoutParams(editLayoutWidth,1));

        //注册
        LinearLayout linearLayoutRegister = new LinearLayout(mContext);
        linearLayoutRegister.setGravity(Gravity.CENTER_VERTICAL);
        linearLayoutRegister.setOrientation(HORIZONTAL);
        // The register and forgot-password row takes 9% of the panel height.
        allLayout.addView(linearLayoutRegister,new LayoutParams(editLayoutWidth,(int)(layoutHeight * 0.09)));

        TextView noAccountText = new TextView(mContext);
        noAccountText.setIncludeFontPadding(false);
        noAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(layoutWidth * 0.038));
        noAccountText.setTextColor(Color.parseColor("#666666"));
        noAccountText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_no_account")));
        linearLayoutRegister.addView(noAccountText);

        TextView registerText = new TextView(mContext);
        registerText.setIncludeFontPadding(false);
        registerText.setGravity(Gravity.CENTER);
        registerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(layoutWidth * 0.038));
        registerText.setTextColor(Color.parseColor("#df3435"));
        linearLayoutRegister.addView(registerText,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        registerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In MDMD mode the click releases the current dialog and reports onMDMDSdk(true);
                // the one-key register path below is skipped entirely.
                if (ParamUtil.isUseMDMDSDK()){ //优先
                    DialogUtil.getInstance().releaseDialog();
                    if (ParamUtil.getXiPuChooseSDKCallback() != null){
                        ParamUtil.getXiPuChooseSDKCallback().onMDMDSdk(true);
                    }
                }else {
                    //已有带密码的账号时只提示，不再一键注册
                    if (ParamUtil.getUserModelList().size() > 0){
                        for (UserModel userModel : ParamUtil.getUserModelList()){
                            if (userModel != null && !TextUtils.isEmpty(userModel.getPassword())){
                                SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_one_key_hint")));
                                return;
                            }
                        }
                    }

                    if (mALoginCallback != null){
                        mALoginCallback.onOneKeyRegister();
                    }
                }
            }
        });

        //没有账号，点击注册
        if (ParamUtil.isUseMDMDSDK()){
            noAccountText.setVisibility(GONE);
            registerText.setTextColor(Color.parseColor("#666666"));
            registerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            //切换sdk
            registerText.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_choose_sdk")));
        }else {
            noAccountText.setVisibility(View.VISIBLE);
            registerText.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_register_onekey")));
        }

        //隐藏注册入口
        noAccountText.setVisibility(INVISIBLE);
        registerText.setVisibility(INVISIBLE);

        // A zero-width view with weight 1 soaks up the spare width and pushes findPawText to the
        // row's right end.
        View view = new View(mContext);
        LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT);
        viewParam.weight = 1;
        linearLayoutRegister.addView(view, viewParam);

        //忘记密码
        TextView findPawText = new TextView(mContext);
        findPawText.setIncludeFontPadding(false);
        findPawText.setGravity(Gravity.CENTER);
        findPawText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_forget_password")));
        findPawText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(layoutWidth * 0.038));
        findPawText.setTextColor(Color.parseColor("#df3435"));
        linearLayoutRegister.addView(findPawText,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        findPawText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mALoginCallback != null){
                    mALoginCallback.onForgetPaw();
                }
            }
        });
        // In MDMD mode the forgot-password entry is removed from the row as well.
        if (ParamUtil.isUseMDMDSDK()){
            findPawText.setVisibility(GONE);
        }

        //协议栏
        LinearLayout linearLayoutRule = new LinearLayout(mContext);
        linearLayoutRule.setGravity(Gravity.CENTER_VERTICAL);
        linearLayoutRule.setOrientation(HORIZONTAL);
        LayoutParams ruleLayoutParams = new LayoutParams(editLayoutWidth,LayoutParams.WRAP_CONTENT);
        ruleLayoutParams.bottomMargin = (int)(layoutHeight * 0.03);
        allLayout.addView(linearLayoutRule,ruleLayoutParams);

        mChooseRuleImg = new ImageView(mContext);
        mChooseRuleImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"drawable","xp_selector_rule"));
        LayoutParams ruleImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The checkbox margins are taken from the height, 1.64% on each side, about 16 px for a
        // 1000 px panel.
        ruleImageParams.leftMargin = (int)(layoutHeight * 0.0164);
        ruleImageParams.rightMargin = (int)(layoutHeight * 0.0164);
        linearLayoutRule.addView(mChooseRuleImg,ruleImageParams);
        mChooseRuleImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the checkbox's own selected state; view here is mChooseRuleImg itself.
                mChooseRuleImg.setSelected(!view.isSelected());
            }
        });

        TextView agreeTextLeft = new TextView(mContext);
        agreeTextLeft.setIncludeFontPadding(false);
        agreeTextLeft.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_protocol1")) + " ");
        agreeTextLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(layoutWidth * 0.036));
        agreeTextLeft.setTextColor(Color.parseColor("#666666"));
        linearLayoutRule.addView(agreeTextLeft);
        agreeTextLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the leading text flips the checkbox too, giving a larger tap target.
                mChooseRuleImg.setSelected(!mChooseRuleImg.isSelected());
            }
        });

        TextView agreementText = new TextView(mContext);
        agreementText.setIncludeFontPadding(false);
        agreementText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_protocol2")));
        agreementText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(layoutWidth * 0.036));
        agreementText.setTextColor(Color.parseColor("#df3435"));
        linearLayoutRule.addView(agreementText);
        agreementText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement: the localised title and the config model's agreement value
                // are passed to onShowRule, and nothing happens if either the config model or the
                // callback is null.
                if (ParamUtil.getConfigModel() !=null && mALoginCallback != null){
                    mALoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_protocol2")),ParamUtil.getConfigModel().getAgreement());
                }
            }
        });

        TextView agreeTextRight = new TextView(mContext);
        agreeTextRight.setIncludeFontPadding(false);
        agreeTextRight.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_rule_and")) + " ");
        agreeTextRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(layoutWidth * 0.036));
        agreeTextRight.setTextColor(Color.parseColor("#666666"));
        linearLayoutRule.addView(agreeTextRight);

        TextView policyText = new TextView(mContext);
        policyText.setIncludeFontPadding(false);
        policyText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_policy")));
        policyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(layoutWidth * 0.036));
        policyText.setTextColor(Color.parseColor("#df3435"));
        linearLayoutRule.addView(policyText);
        policyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ParamUtil.getConfigModel() !=null && mALoginCallback != null){
                    mALoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_policy")),ParamUtil.getConfigModel().getPolicy());
                }
            }
        });

        //登录按钮
        ElevationButton loginButton = new ElevationButton(mContext);
        // The button label key is chosen by the same MDMD mode switch used above.
        loginButton.setLayoutWidth(layoutWidth).setLayoutHeight(layoutHeight)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", ParamUtil.isUseMDMDSDK() ? "xp_acc_login_but" : "xp_login_but"))).build();
        allLayout.addView(loginButton,new LayoutParams(LayoutParams.MATCH_PARENT, (int)(layoutHeight * 0.172)));
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录
                if (mALoginCallback != null){
                    // The agreement check runs only after the callback null check, so without a
                    // callback not even the toast appears; otherwise onLogin gets the button and
                    // the current account and password text.
                    if (!mChooseRuleImg.isSelected()){
                        SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_tip_agree_protocol")));
                        return;
                    }
                    mALoginCallback.onLogin(v,mAccountEdit.getEditText(),mPawEdit.getEditText());
                }
            }
        });

        // 处理手机号登录和三方登录的显示逻辑
        boolean hasThirdLogin = hasThirdLoginToShow();
        if (hasThirdLogin) {
            // 有三方登录方式时，使用横向布局
            LinearLayout thirdLayout = new LinearLayout(mContext);
            // The icon row is as wide as the input fields, 83% of layoutWidth.
            LayoutParams thirdLayoutParams = new LayoutParams((int)(layoutWidth * 0.83), LayoutParams.WRAP_CONTENT);
            
            // 创建三方登录容器
            LinearLayout thirdLoginLayout = createThirdLoginLayout();
            LayoutParams thirdLoginParams;
            
            // 根据是否显示"其他登录方式"调整三方登录容器的权重和宽度
            if (isShowAnotherLoginWay()) {
                // 需要显示"其他登录方式"时，三方登录容器占更多空间
                thirdLoginParams = new LayoutParams((int)(layoutWidth * 0.75), LayoutParams.WRAP_CONTENT);
                thirdLoginLayout.setWeightSum(3.0f);
            } else {
                // 不需要显示"其他登录方式"时，让三方登录容器占据整行宽度
                thirdLoginParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            // Both container variants get the same top margin of 2% of the panel height.
            thirdLoginParams.topMargin = (int)(layoutHeight * 0.02);

            thirdLoginLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            thirdLayout.addView(thirdLoginLayout, thirdLoginParams);

            // 仅在需要时添加"其他登录方式"图标
            if (isShowAnotherLoginWay()) {
                ImageView anotherImage = new ImageView(getContext());
                LayoutParams anotherParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(layoutHeight * 0.08));
                anotherParams.topMargin = (int)(layoutHeight * 0.02);
                anotherParams.leftMargin = (int)(layoutHeight * 0.015);
                anotherImage.setLayoutParams(anotherParams);
                anotherImage.setScaleType(ImageView.ScaleType.FIT_XY);
                anotherImage.setImageResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_icon_third_all_anthor"));
                anotherImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleThirdLoginClick("ANOTHER");
                    }
                });
                thirdLayout.addView(anotherImage, anotherParams);
            }
            allLayout.addView(thirdLayout, thirdLayoutParams);
        } else {
            // 没有三方登录方式时，使用居中的手机登录按钮
            TextView phoneLoginText = new TextView(mContext);
            phoneLoginText.setPadding(0,(int)(layoutHeight * 0.005),0,(int)(layoutHeight * 0.005));
            phoneLoginText.setIncludeFontPadding(false);
            phoneLoginText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_phone_login")));
            phoneLoginText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(layoutWidth * 0.042));
            phoneLoginText.setTextColor(Color.parseColor("#999999"));
            phoneLoginText.setGravity(Gravity.CENTER_HORIZONTAL);
            
            LayoutParams phoneLoginParams = new LayoutParams(editLayoutWidth, LayoutParams.MATCH_PARENT);
            phoneLoginParams.topMargin = (int)(layoutHeight * 0.02);
            allLayout.addView(phoneLoginText, phoneLoginParams);
            
            phoneLoginText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mALoginCallback != null){
                        mALoginCallback.onPhoneLogin();
                    }
                }
            });
        }

        //账号列表layout
        mAccountDataLayout = new RelativeLayout(mContext);
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_bg_acc_list"));
        RelativeLayout.LayoutParams accountDataLayoutParams = new RelativeLayout.LayoutParams(editLayoutWidth + (int)(editLayoutWidth * 0.03), (int)(layoutHeight * 0.56));
        accountDataLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutContent.addView(mAccountDataLayout,accountDataLayoutParams);
        mAccountDataLayout.setVisibility(GONE);
        //账号列表
        mAccountView = new AccountView(mContext);
        mAccountDataLayout.addView(mAccountView);

        //初始化账号列表
        initData();
        return this;
    }

    /**
     * 判断是否需要显示"更多登录方式"选项
     * @return true表示需要显示，false表示不需要显示
     */
    private boolean isShowAnotherLoginWay() {
        // Recomputes the ordered list on every call; with phone plus three enabled ways the size
        // is 4, so this returns true.
        return getOrderedLoginWayItems().size() > 3;
    }

    /**
     * 获取按照login_way_seq顺序排列的可用登录方式列表
     * @return 登录方式列表
     */
    private List<LoginWayItem> getOrderedLoginWayItems() {
        // Phone is added first in both branches; other ways follow in sequence or default order,
        // and only if their type maps to true in mThirdLoginConfig.
        List<LoginWayItem> result = new ArrayList<>();
        List<String> loginWaySeq = ParamUtil.getLoginWaySeqList();
        
        // 定义所有登录方式项
        Map<String, LoginWayItem> allLoginTypes = new HashMap<>();
        // The catalogue is rebuilt on each call and keyed by lower-case name; the contains checks
        // below compare these same instances, so duplicates within one call are dropped.
        allLoginTypes.put("phone", new LoginWayItem("phone", LOGIN_TYPE_PHONE, XiPuUtil.selectFindRes(mContext,"mipmap","xp_third_full_phone_login"), mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login"))));
        allLoginTypes.put("wechat", new LoginWayItem("wechat", LOGIN_TYPE_WECHAT, XiPuUtil.selectFindRes(mContext,"mipmap","xp_icon_third_all_weixin"), mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_weixin_login"))));
        allLoginTypes.put("taptap", new LoginWayItem("taptap", LOGIN_TYPE_TAPTAP, XiPuUtil.selectFindRes(mContext,"mipmap","xp_icon_third_all_taptap"), mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_taptap_login"))));
        allLoginTypes.put("qq", new LoginWayItem("qq", LOGIN_TYPE_QQ, XiPuUtil.selectFindRes(mContext,"mipmap","xp_icon_third_qq"), mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_qq_login"))));
        allLoginTypes.put("douyin", new LoginWayItem("douyin", LOGIN_TYPE_DOUYIN, XiPuUtil.selectFindRes(mContext, "mipmap", "xp_third_full_douyin_login"), "抖音登录"));
        allLoginTypes.put("alipay", new LoginWayItem("alipay", LOGIN_TYPE_ALIPAY, XiPuUtil.selectFindRes(mContext, "mipmap", "xp_third_full_alipay_login"), "支付宝登录"));

        // 如果有login_way_seq配置，按照该顺序添加登录方式
        if (loginWaySeq != null && !loginWaySeq.isEmpty()) {
            // 首先添加手机号登录，确保总是显示在第一位
            result.add(allLoginTypes.get("phone"));
            
            // 然后按照login_way_seq中的顺序添加其他登录方式
            for (String way : loginWaySeq) {
                // Lower-casing makes matching case-insensitive; names with no catalogue entry give
                // null and are skipped. Example: ["QQ","qq","Phone"] gives phone then qq once,
                // since the second qq and the phone entry are already in the result.
                String lowerVal = way.toLowerCase();
                LoginWayItem item = allLoginTypes.get(lowerVal);
                if (item != null) {
                    // A type missing from the map yields null and is skipped, the same as a false
                    // value.
                    Boolean isEnabled = mThirdLoginConfig.get(item.getLoginType());
                    if (isEnabled != null && isEnabled && !result.contains(item)) {
                        result.add(item);
                    }
                }
            }
        } else {
            // 如果没有配置login_way_seq，按照默认顺序显示
            // 默认显示顺序：优先显示手机登录，然后按已启用的配置显示其他登录方式
            result.add(allLoginTypes.get("phone"));
            
            // 添加优先级排序的其他登录方式
            String[] priorityOrder = {"taptap", "qq", "wechat"};
            // Without a sequence the order is taptap, qq, wechat; the douyin and alipay items are
            // not reached from this branch.
            for (String type : priorityOrder) {
                LoginWayItem item = allLoginTypes.get(type);
                if (item != null) {
                    Boolean isEnabled = mThirdLoginConfig.get(item.getLoginType());
                    if (isEnabled != null && isEnabled && !result.contains(item)) {
                        result.add(item);
                    }
                }
            }
        }
        
        return result;
    }

    /**
     * 登录方式选项类
     */
    private static class LoginWayItem {
        private String configKey;     // 配置中的键名
        private String loginType;     // 登录类型常量
        private int iconResId;        // 图标资源ID
        private String displayText;   // 显示文本
        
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

    // Binds the history list to the shared saved-user list, wires its select and remove callbacks,
    // then prefills the fields.
    private void initData() {
        if (mAccountView != null){
            mAccountView.setHeight((int)(layoutHeight * 0.56)).setWidth(editLayoutWidth)
                    .setLayoutWidth(layoutWidth).setUserModelList(ParamUtil.getUserModelList())
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {
                        @Override
                        public void onAccountItemClick(UserModel userModel) {
                            // Picking an entry copies its name and password into the fields,
                            // closes the overlay and resets the arrow icon.
                            mAccountEdit.setEditText(userModel.getUsername());
                            mPawEdit.setEditText(userModel.getPassword());
                            mAccountDataLayout.setVisibility(GONE);
                            mAccountEdit.setRightIconSelected(false);
                        }

                        @Override
                        public void onRemoveAccount(UserModel userModel) {
                            // Removes, through the iterator so the loop stays valid, every saved
                            // user whose openid matches the removed one, including duplicates; the
                            // list is then persisted and the fields and list are refreshed.
                            for (Iterator<UserModel> iterator = ParamUtil.getUserModelList().iterator(); iterator.hasNext();) {
                                UserModel user = iterator.next();
                                if (user.getOpenid().equals(userModel.getOpenid())){
                                    iterator.remove();
                                }
                            }
                            ParamUtil.persistUserList(XiPuUtil.mActivity);
                            obtainLastUserInfo();
                        }
                    }).build();
        }

        obtainLastUserInfo();

    }

    //获取最近登录的用户信息
    public void obtainLastUserInfo(){
        List<UserModel> userModels = ParamUtil.getUserModelList();
        if (userModels != null && userModels.size() > 0){
            for (int i = userModels.size() - 1; i >= 0; i--) {
                UserModel userModel = userModels.get(i);
                if (!TextUtils.isEmpty(userModel.getPassword())){
                    mAccountEdit.setEditText(userModel.getUsername());
                    mPawEdit.setEditText(userModel.getPassword());
                    // Moves the cursor to the end of the prefilled password.
                    mPawEdit.getEditView().setSelection(mPawEdit.getEditText().length());
                    // Rebinds the list so it reflects any removals before returning.
                    mAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
                    return;
                }

            }

        }
        //没有用户数据则重置
        mAccountEdit.setRightIconSelected(false);
        mAccountDataLayout.setVisibility(GONE);
        //重新设置list
        mPawEdit.setEditText("");
        mAccountEdit.setEditText("");
        mAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
    }

    public EditAndImgLayout getAccountEdit() {
        return mAccountEdit;
    }

    public EditAndImgLayout getPawEdit() {
        return mPawEdit;
    }

    public AccountView getAccountView() {
        return mAccountView;
    }

    // Returns this so it can be chained after construction or init.
    public ThirdFullALoginView setCallback(ALoginCallback callback){
        mALoginCallback = callback;
        return this;
    }

    //让布局状态你回复到默认状态
    public void resetView(){
        if (mAccountEdit != null){//账号输入
            mAccountEdit.setRightIconSelected(false);
        }
        if (mPawEdit != null){
            mPawEdit.setRightIconSelected(false);
            mPawEdit.getEditView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (mAccountDataLayout != null){
            mAccountDataLayout.setVisibility(GONE);
        }
        obtainLastUserInfo();
    }

    // 检查是否有需要显示的三方登录方式
    private boolean hasThirdLoginToShow() {
        // Only true values are ever put into the map, so any entry at all makes this return true.
        for (Boolean enabled : mThirdLoginConfig.values()) {
            if (enabled) {
                return true;
            }
        }
        return false;
    }
    
    // 初始化三方登录配置
    private void initThirdLoginConfig() {
        // 先清空现有配置
        mThirdLoginConfig.clear();
        mLoginWaySequence.clear();
        
        // 尝试从ParamUtil获取login_way_seq
        List<String> loginWaySeqList = ParamUtil.getLoginWaySeqList();
        if (loginWaySeqList != null && !loginWaySeqList.isEmpty()) {
            // 保存登录方式顺序
            mLoginWaySequence.addAll(loginWaySeqList);
            
            // 默认包含手机号登录，无论登录顺序如何都需要显示
            mThirdLoginConfig.put(LOGIN_TYPE_PHONE, true);
            
            // 根据顺序设置登录方式的启用状态
            for (String way : loginWaySeqList) {
                String lowerVal = way.toLowerCase();
                switch (lowerVal) {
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
            // 如果没有login_way_seq配置，使用传统的配置方式
            if (ParamUtil.getConfigModel().getLogin_way().isWechat()){
                mThirdLoginConfig.put(LOGIN_TYPE_WECHAT,true);
            }
            if (ParamUtil.getConfigModel().getLogin_way().isTaptap()){
                mThirdLoginConfig.put(LOGIN_TYPE_TAPTAP,true);
            }
            if (ParamUtil.getConfigModel().getLogin_way().isQq()){
                mThirdLoginConfig.put(LOGIN_TYPE_QQ,true);
            }
            
            // 有任一三方登录方式时显示手机登录
            if (ParamUtil.getConfigModel().getLogin_way().isQq()
                || ParamUtil.getConfigModel().getLogin_way().isWechat() 
                || ParamUtil.getConfigModel().getLogin_way().isTaptap()) {
                mThirdLoginConfig.put(LOGIN_TYPE_PHONE, true);
            }
        }
    }

    // 创建三方登录布局
    private LinearLayout createThirdLoginLayout() {
        if (mThirdLoginLayout == null) {
            mThirdLoginLayout = new LinearLayout(mContext);
            mThirdLoginLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            mThirdLoginLayout.removeAllViews();
        }

        // H and W are the panel height and width, the same values init copies into layoutHeight
        // and layoutWidth.
        int H = mDevicesWHPercent[1];
        int W = mDevicesWHPercent[0];
        
        // 获取按顺序排列的登录方式列表
        List<LoginWayItem> orderedItems = getOrderedLoginWayItems();
        
        // 如果没有可用的登录方式，直接返回空布局
        if (orderedItems.isEmpty()) {
            return mThirdLoginLayout;
        }
        
        // 判断是否需要显示"其他登录方式"选项
        boolean showAnotherWay = orderedItems.size() > 3;
        
        // 决定显示多少个登录选项
        int displayCount = showAnotherWay ? 3 : orderedItems.size();
        
        // 添加登录方式选项
        int index = 0;
        // At most three circles are added; in the four-or-more case the rest are reached only
        // through the "ANOTHER" image.
        for (int i = 0; i < orderedItems.size() && i < displayCount; i++) {
            final LoginWayItem item = orderedItems.get(i);
            CircleImageTextView circle = new CircleImageTextView(mContext);
            
            LinearLayout.LayoutParams params;
            // Weighted mode: each circle is zero-width with weight 1 and 8% of H tall, with a
            // right gap of 2% of H except after the third (index 2); for H=1000 that is 80 px tall
            // with 20 px gaps.
            if (showAnotherWay) {
                // 需要显示"其他登录方式"，使用权重布局
                params = new LinearLayout.LayoutParams(0, (int) (H * 0.08));
                params.weight = 1;
                
                // 前两个显示右边距，最后一个不显示
                if (index == 2) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    params.setMargins(0, 0, (int) (H * 0.02), 0);
                }
                index++;
            } else {
                // 不需要"其他登录方式"，使用固定宽度布局
                int maxItemWidth = (int)(W * 0.23); // 略小于1/4布局宽度，确保有间距
                
                // 设置固定宽度而不是权重
                params = new LinearLayout.LayoutParams(
                    maxItemWidth,
                    (int) (H * 0.08)
                );
                
                // 设置适当的左右边距，实现平均分布
                int horizontalMargin = (int)(H * 0.014); // 统一的间距
                params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            }
            
            circle.setLayoutParams(params);
            
            // 如果是"支付宝登录"项，添加左边距
            if (LOGIN_TYPE_ALIPAY.equals(item.getLoginType())) {
                circle.setTextViewLeftMargin((int) (H * 0.012));
            }
            
            // Sizes and build come before the image and text are set on the circle.
            circle.setLayoutHeight(H).setLayoutWidth(W).build();
            circle.setImageResource(item.getIconResId());
            circle.setText(item.getDisplayText());
            
            circle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every type except PHONE needs the agreement checked; a phone circle goes
                    // through even when it is unchecked.
                    if (!mChooseRuleImg.isSelected() & !item.getLoginType().equals(LOGIN_TYPE_PHONE)) {
                        SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_agree_protocol")));
                        return;
                    }
                    handleThirdLoginClick(item.getLoginType());
                }
            });
            
            // The circle joins the container in list order, so display order matches
            // getOrderedLoginWayItems.
            mThirdLoginLayout.addView(circle, params);
        }

        return mThirdLoginLayout;
    }

    // 处理三方登录点击事件
    private void handleThirdLoginClick(String loginType) {
        if (mALoginCallback != null) {
            mALoginCallback.onThirdLoginClick(loginType);
        }
    }
}
