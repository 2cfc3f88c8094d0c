/*
 * Builds a tip card with a title, a scrollable message and up to two image buttons, every size
 * taken as a fraction of the shorter screen side. The constructor only stores the texts, gravity,
 * button image names and callback; onCreate then builds the view from them. The buttons only
 * forward to XiPuDialogCallback and never close the dialog themselves, so the caller's callback
 * decides when to dismiss it. resetView replaces the message once the view exists.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.view.MaxHeightScrollView;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class XiPuMhSMTipDialog extends Dialog {

    private static final String TAG = XiPuMhSMTipDialog.class.getCanonicalName();

    private Activity mActivity;
    private RelativeLayout mRootLayout;

    /**
     * mCancelRes and mConfirmRes are mipmap resource names for the button images. If either one is
     * null or empty, that button is left out.
     */
    private String mTitle, mContent, mCancelRes, mConfirmRes;
    private int mContentGravity;
    private XiPuDialogCallback mXiPuDialogCallback;
    /**
     * hint is created in initView, so it stays null until onCreate runs. resetView checks for
     * that.
     */
    private TextView hint;

    public XiPuMhSMTipDialog(Activity activity, String title, String content, int contentGravity, String cancelRes, String confirmRes, XiPuDialogCallback callback) {
        super(activity, XiPuUtil.selectFindRes(activity,"style","xp_NavigateDialog"));
        this.mActivity = activity;
        this.mTitle = title;
        this.mContent = content;
        this.mContentGravity = contentGravity;
        this.mCancelRes = cancelRes;
        this.mConfirmRes = confirmRes;
        this.mXiPuDialogCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(initView());
        this.setCancelable(false);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity,"style","xp_dialog_animation"));
    }

    /**
     * Called before onCreate, this does nothing, and the new text is not stored for later.
     */
    public void resetView(String hintStr){
        if(hint != null){
            hint.setText(hintStr);
        }
    }

    private View initView(){
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        int heightPixels = SODensityUtil.getScreenHeight(mActivity);
        int widthPixels = SODensityUtil.getScreenWidth(mActivity);
        // Both dimensions are derived from the shorter screen side
        int height,width;
        // Example: on a 1080x2340 portrait screen the shorter side is 1080, so height =
        // (int)786.24 = 786 and width = (int)771.12 = 771. A 2340x1080 landscape screen gives the
        // same sizes.
        if(heightPixels > widthPixels){
            height = (int) (widthPixels*0.728);
            width = (int)(widthPixels*0.714);
        }else{
            height = (int) (heightPixels*0.728);
            width = (int)(heightPixels*0.714);
        }
        LinearLayout cardLayout = new LinearLayout(mActivity);
        cardLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        cardLayout.setBackgroundResource(XiPuUtil.selectFindRes(mActivity,"mipmap", "xp_mh_bg_small"));
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        // The card has a fixed width and wraps its content in height. It is centred in the
        // full-window root layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The inner column is 83% of the card width; for width 771 that is (int)639.93 = 639 px.
        int contentWidth = (int)(width * 0.83);

        TextView titleView = new TextView(mActivity);
        titleView.setIncludeFontPadding(false);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(mTitle);
        // Text size is given in pixels, so it scales with the card rather than with the font
        // setting. For width 771 the title is (int)42.405 = 42 px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (width * 0.055));
        titleView.setTextColor(Color.parseColor("#A99887"));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(contentWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) (width * 0.09);
        cardLayout.addView(titleView,titleParams);

        // Passed (int)(width*0.3) at construction, which is 231 for width 771.
        MaxHeightScrollView maxHeightScrollView = new MaxHeightScrollView(mActivity, (int) (width * 0.3));
        maxHeightScrollView.setPadding(0,0,0,0);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(contentWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.topMargin = (int) (width * 0.075);
        scrollParams.bottomMargin = (int) (width * 0.085);
        maxHeightScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        cardLayout.addView(maxHeightScrollView, scrollParams);

        hint = new TextView(mActivity);
        hint.setIncludeFontPadding(false);
        // The caller's gravity applies only to the message text; the title is always centred.
        hint.setGravity(mContentGravity);
        hint.setText(mContent);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (width * 0.057));
        hint.setTextColor(Color.parseColor("#602D14"));
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(contentWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        maxHeightScrollView.addView(hint,hintParams);

        LinearLayout buttonLayout = new LinearLayout(mActivity);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(contentWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        // This margin is a fraction of the card height, not the width. For height 786, it is
        // (int)62.88 = 62 px.
        buttonParams.bottomMargin = (int) (height*0.08);
        cardLayout.addView(buttonLayout,buttonParams);


        if(!TextUtils.isEmpty(mCancelRes)){
            ImageView cancel = new ImageView(mActivity);
            cancel.setBackgroundResource(XiPuUtil.selectFindRes(mActivity,"mipmap",mCancelRes));
            // Each button is 40% by 13% of the card width, which is 308 x 100 px for width 771.
            buttonLayout.addView(cancel,new LinearLayout.LayoutParams((int) (width * 0.4),(int) (width * 0.13)));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mXiPuDialogCallback != null){
                        mXiPuDialogCallback.onCancel(XiPuMhSMTipDialog.this);
                    }
                }
            });
        }

        if(!TextUtils.isEmpty(mConfirmRes)){
            // With both buttons present, confirm gets a 4% left gap from cancel. When it is alone,
            // buttonLayout's CENTER gravity centres it with no margin. Both branches deliver the same
            // onConfirm.
            if(!TextUtils.isEmpty(mCancelRes)){
                ImageView confirm = new ImageView(mActivity);
                confirm.setBackgroundResource(XiPuUtil.selectFindRes(mActivity,"mipmap",mConfirmRes));
                LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams((int) (width * 0.4),(int) (width * 0.13));
                // For width 771, the gap between the two buttons is (int)30.84 = 30 px.
                confirmParams.leftMargin = (int) (width * 0.04);
                buttonLayout.addView(confirm, confirmParams);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mXiPuDialogCallback != null){
                            mXiPuDialogCallback.onConfirm(XiPuMhSMTipDialog.this);
                        }
                    }
                });
            }else {
                ImageView confirm = new ImageView(mActivity);
                confirm.setBackgroundResource(XiPuUtil.selectFindRes(mActivity,"mipmap",mConfirmRes));
                buttonLayout.addView(confirm, new LinearLayout.LayoutParams((int) (width * 0.4), (int) (width * 0.13)));
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mXiPuDialogCallback != null) {
                            mXiPuDialogCallback.onConfirm(XiPuMhSMTipDialog.this);
                        }
                    }
                });
            }
        }

        // The card goes in last, after all its children are added, using the centred params.
        mRootLayout.addView(cardLayout,params);
        return mRootLayout;
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        }catch (Exception e){

        }

    }

}
