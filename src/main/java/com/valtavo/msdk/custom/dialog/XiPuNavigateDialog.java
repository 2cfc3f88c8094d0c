/*
 * Shows a web page in a full-screen dialog anchored left, beside a strip that closes the dialog
 * when tapped. onCreate inflates the layout, and initView then sizes the views from the screen and
 * the ball config weights. initView next builds the page URL with initUrl and calls initWebView,
 * which registers the page callbacks and loads that URL. loadDefaultUrl rebuilds and reloads the
 * URL, but only after onCreate has assigned mWebView. When the page reports a finished payment or
 * a view release, the dialog closes.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.device.SODeviceUtils;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

/**
 * Description : 悬浮球打开页面
 */
public class XiPuNavigateDialog extends Dialog {

    private static final String TAG = XiPuNavigateDialog.class.getName();

    private Context mContext;
    private LinearLayout mBaseView;
    private LinearLayout mOutInside;
    private LinearLayout mOutInsideView;
    private BaseWebView mWebView;
    private String mDefaultUrl;

    public XiPuNavigateDialog(Context context) {
        // The theme is looked up by resource name at runtime through selectFindRes, not through a
        // compiled R constant.
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XiPuUtil.selectFindRes(mContext, "layout", "xp_layout_dialog_navigate"));
        // initView must run before initListener, because initView is what assigns mOutInside.
        initView();
        initListener();
        initWindows();
    }

    private void initWebView() {
        // Both onPayDone and onViewRelease end in dismiss. The file chooser is started from
        // XiPuUtil.mActivity, so its result is delivered to that activity and not to this dialog.
        mWebView.addWebEventListener(new XiPuWebCallback() {
            @Override
            public void onPayDone() {
                XiPuNavigateDialog.this.payDone();
            }

            @Override
            public void onOpenFileChooser(Intent intent, int requestCode) {
                XiPuUtil.mActivity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onViewRelease() {
                XiPuNavigateDialog.this.dismiss();
            }

            // The custom view callbacks are left empty, so this dialog does nothing when the page
            // asks to show or hide a custom view.
            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {

            }

            @Override
            public void onHideCustomView() {

            }

        });
        SOLogUtil.d(TAG, "mUrl: " + mDefaultUrl);
        mWebView.initDefaultUrl(mDefaultUrl);
        mWebView.loadUrl(mDefaultUrl);
    }

    public BaseWebView getWebView() {
        return mWebView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Builds mDefaultUrl from the ball config's open URL with the query parameters appended. If
     * the config, the ball config or the open URL is missing, it uses the bundled xp_error.html
     * asset instead.
     */
    private void initUrl() {

        ConfigModel configModel = ParamUtil.getConfigModel();

        if (configModel != null && configModel.getBall_config() != null && !TextUtils.isEmpty(configModel.getBall_config().getOpen_Url())) {

            mDefaultUrl = configModel.getBall_config().getOpen_Url();

            HashMap<String, String> params = new HashMap<>();

            // The common params go in first, so the three explicit keys below overwrite any common
            // entry that has the same name.
            params.putAll(ParamUtil.getCommonParams(mContext));
            params.put("app_id", ParamUtil.getAppID());
            params.put("accesstoken", ParamUtil.getAccessToken());
            params.put("enable_close_ball", "1");

            if (!TextUtils.isEmpty(mDefaultUrl)) {
                SORequestParams requestParams = new SORequestParams(mDefaultUrl, params);
                mDefaultUrl = mDefaultUrl + ((mDefaultUrl.contains("?") ? "&" : "?") + requestParams.getParamsStr());
            } else {
                mDefaultUrl = "file:///android_asset/xp_error.html";
            }

        } else {
            mDefaultUrl = "file:///android_asset/xp_error.html";
        }
    }

    /**
     * 加载默认网址
     */
    public void loadDefaultUrl() {
        // mWebView is null until onCreate has run, so calling this earlier does nothing. initUrl
        // reads the config and access token again on every call.
        if (mWebView != null) {
            initUrl();
            mWebView.loadUrl(mDefaultUrl);
        }
    }

    private void initWindows() {
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mContext, "style", "xp_navigate_animation"));
        // The window fills the screen. A dim amount of 0 keeps whatever is behind the dialog
        // undarkened.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.LEFT);
        getWindow().setDimAmount(0);
    }

    private void initListener() {
        // mOutInside holds the space beside the web page, so a tap anywhere in it closes the
        // dialog.
        mOutInside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView() {

        mOutInside = findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_navigate_outinside"));
        mOutInsideView = findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_navigate_out_inside_view"));
        mWebView = findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_navigate_webview"));
        // The web view settings are built here, before initWebView loads any URL.
        mWebView.buildSetting();
        mBaseView = findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_navigate_baseview"));


        //刘海屏全屏显示FLAG
        SODeviceUtils.setDialogFullScreenOptions(getWindow());

        int height = SODensityUtil.getScreenHeight(mContext);
        int width = SODensityUtil.getScreenWidth(mContext);

        int size;

        // size is one fifth of the shorter screen side. On a 1080x1920 portrait screen, size =
        // 216, so the strip is 216/4 = 54 wide and 216 tall.
        if (height > width) {
            size = width / 5;
        } else {
            size = height / 5;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size / 4, size);
        mOutInsideView.setLayoutParams(layoutParams);
        mOutInsideView.setAlpha(0.8f);

        ConfigModel configModel = ParamUtil.getConfigModel();

        // Without a ball config, the web view and mOutInside keep the layout params from the XML.
        if (configModel != null && configModel.getBall_config() != null) {
            // A width of 0 with weights makes the web view and mOutInside share the row width.
            // With webview_scale 0.8, the web view gets 80% and mOutInside gets 20%.
            LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            webLayoutParams.weight = configModel.getBall_config().getWebview_scale();
            mWebView.setLayoutParams(webLayoutParams);

            if (SODeviceUtils.hasNotchInScreen(XiPuUtil.mActivity)) {
                SOLogUtil.d("XP_SDK", "hasNotch true" + SODensityUtil.getScreenWidth(mContext) + "----" + SODensityUtil.getScreenHeight(mContext));
                // Only for screen type 7 on a notched screen, the base view gets top padding of 3%
                // of the screen height, truncated to int. On a 1920-high screen that is 57.6,
                // which becomes 57.
                if(ParamUtil.getScreenType() == 7){
                    mBaseView.setPadding(0,(int)(SODensityUtil.getScreenHeight(mContext)*0.03),0,0);
                }
            }
            // mBaseView is given the same params object as the web view, so both carry the
            // webview_scale weight.
            mBaseView.setLayoutParams(webLayoutParams);

            LinearLayout.LayoutParams insideLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            insideLayoutParams.weight = 1f - configModel.getBall_config().getWebview_scale();
            mOutInside.setLayoutParams(insideLayoutParams);
        }

        // initUrl has to run first, because initWebView logs and loads mDefaultUrl.
        initUrl();
        initWebView();
    }

    private void payDone() {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
