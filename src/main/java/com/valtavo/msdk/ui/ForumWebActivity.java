/*
 * Shows a forum page in a full-screen web view, with a small share-and-close menu floating at the
 * top right and a hidden frame that holds any full-screen content the page asks for. onCreate
 * builds the whole layout in code first, then reads the intent extras, and initView picks and
 * loads the address. The web callbacks move full-screen content in and out of the frame and switch
 * orientation and the status-bar flag. onBackPressed undoes those same steps before it goes back
 * through web history. Pages call back into the activity through the "xpForum" JavaScript object.
 */
package com.valtavo.msdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

public class ForumWebActivity extends Activity {
    private static final String TAG = ForumWebActivity.class.getName();

    private BaseWebView mXpWv_browser;
    private RelativeLayout mRootView;
    private FrameLayout mFullFrameLayout;
    /**
     * Set only when the page enters full screen; onBackPressed uses it to tell the page that full
     * screen has ended.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    private String mUrl;
    /**
     * Null when the activity starts with no extras, and initView checks for that case.
     */
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before initView runs, because initView loads the address into
        // mXpWv_browser, which initLayout creates.
        setContentView(initLayout());
        // These flags draw content behind the system bars and hide the navigation bar until the
        // user swipes; the light-status-bar flag asks for dark status icons.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        mBundle = getIntent().getExtras();
        initView();
    }

    private View initLayout() {
        mRootView = new RelativeLayout(this);
        //webView
        mXpWv_browser = new BaseWebView(this);
        mXpWv_browser.buildSetting();
        // The page reaches JsInterface as window.xpForum, so page script can call
        // xpForum.share(text).
        mXpWv_browser.addJavascriptInterface(new JsInterface(), "xpForum");

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mXpWv_browser.addWebEventListener(new XiPuWebCallback() {
            @Override
            public void onViewRelease() {
                finish();
            }

            @Override
            public void onPayDone() {

            }

            @Override
            public void onOpenFileChooser(Intent intent, int resultCode) {
                // The chosen file comes back through onActivityResult, which hands it on to the
                // web view.
                startActivityForResult(intent, resultCode);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                mCustomViewCallback = callback;
                // Sensor orientation lets full-screen content rotate; the hide callback and the
                // back key both set portrait again.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                // The frame is cleared first so it never holds more than one custom view.
                mFullFrameLayout.removeAllViews();
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                flp.gravity = Gravity.CENTER;

                mFullFrameLayout.addView(view, flp);
                mFullFrameLayout.setVisibility(View.VISIBLE);

                setStatusBarVisibility(true);
            }

            @Override
            public void onHideCustomView() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                mFullFrameLayout.setVisibility(View.GONE);
                mFullFrameLayout.removeAllViews();

                setStatusBarVisibility(false);
            }
        });
        this.registerForContextMenu(mXpWv_browser);
        mRootView.addView(mXpWv_browser, webViewParams);

        //menu
        LinearLayout.LayoutParams horLayoutParams;
        RelativeLayout.LayoutParams horRelLayoutParams;
        LinearLayout forumLayout = new LinearLayout(this);
        forumLayout.setClickable(true);
        forumLayout.setBackgroundResource(XiPuUtil.selectFindRes(this, "drawable", "xp_bg_forum_menu"));
        forumLayout.setOrientation(LinearLayout.HORIZONTAL);
        forumLayout.setGravity(Gravity.CENTER);
        horRelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        horRelLayoutParams.topMargin = SODensityUtil.fromPxWidth(this, 10);
        horRelLayoutParams.rightMargin = SODensityUtil.fromPxWidth(this, 20);
        horRelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The menu is added after the web view, so RelativeLayout draws it on top of the page.
        mRootView.addView(forumLayout, horRelLayoutParams);

        int padding_width_20 = SODensityUtil.fromPxWidth(this, 20);
        int padding_vertical_12 = SODensityUtil.fromPxWidth(this, 12);
        ImageView shareImg = new ImageView(this);
        shareImg.setImageResource(XiPuUtil.selectFindRes(this, "mipmap", "xp_icon_forum_share"));
        shareImg.setPadding(padding_width_20, padding_vertical_12, padding_width_20, padding_vertical_12);
        horLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXpWv_browser != null) {
                    // The null check matters because onDestroy sets the field to null.
                    mXpWv_browser.evaluateJavascript("xpForum.feedback()", null);
                }
            }
        });
        forumLayout.addView(shareImg, horLayoutParams);

        View view = new View(this);
        view.setBackgroundColor(Color.parseColor("#F0F0F0"));
        // A divider 2 px wide runs the full height of the menu, less the scaled 12 margin at top
        // and bottom.
        horLayoutParams = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
        horLayoutParams.topMargin = padding_vertical_12;
        horLayoutParams.bottomMargin = padding_vertical_12;
        forumLayout.addView(view, horLayoutParams);

        ImageView closeImg = new ImageView(this);
        closeImg.setImageResource(XiPuUtil.selectFindRes(this, "mipmap", "xp_icon_forum_close"));
        closeImg.setPadding(padding_width_20, padding_vertical_12, padding_width_20, padding_vertical_12);
        horLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        forumLayout.addView(closeImg, horLayoutParams);

        // fullView
        mFullFrameLayout = new FrameLayout(this);
        mFullFrameLayout.setClickable(true);
        mFullFrameLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams fullLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRootView.addView(mFullFrameLayout, fullLayoutParams);
        return mRootView;
    }

    private void setStatusBarVisibility(boolean isVisible) {
        // setFlags only changes the bits in the FLAG_FULLSCREEN mask: true sets the flag and hides
        // the status bar, false clears it.
        int flag = isVisible ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void initView() {
        // A missing or empty "url" extra falls back to the configured community address.
        if (mBundle != null && !TextUtils.isEmpty(mBundle.getString("url"))) {
            mUrl = mBundle.getString("url");
        } else {
            mUrl = ParamUtil.getConfigModel().getCommunity_url();
        }
        // The common parameters are copied into a new map, so the puts below leave ParamUtil's map
        // unchanged.
        HashMap<String, String> params = new HashMap<>(ParamUtil.getCommonParams(this));
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("app_id", ParamUtil.getAppID());
        SORequestParams sorParams = new SORequestParams(mUrl, params);

        mUrl += mUrl.contains("?") ? "&" : "?";
        mUrl += sorParams.getParamsStr();
        // the query carries the access token, so only the part before it is logged
        SOLogUtil.d(TAG, "mUrl: " + mUrl.substring(0, mUrl.indexOf('?')));
        Uri uri = Uri.parse(mUrl);
        // The test only checks that the path ends in the letters "apk", such as /dl/app.apk. Such
        // an address goes to the system as a VIEW intent, and this activity closes without loading
        // anything.
        if (uri.getPath().endsWith("apk")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            startActivity(intent);
            finish();
        } else {
            mXpWv_browser.initDefaultUrl(mUrl);
            mXpWv_browser.loadUrl(mUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Full screen is undone first, so back leaves the video before it walks web history, and
        // leaves the history before it closes the activity.
        if (mFullFrameLayout.getVisibility() == View.VISIBLE) {
            // the page leaves full screen too
            mCustomViewCallback.onCustomViewHidden();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mFullFrameLayout.setVisibility(View.GONE);
            mFullFrameLayout.removeAllViews();
            setStatusBarVisibility(false);
        } else {
            if (mXpWv_browser != null && mXpWv_browser.canGoBack()) {
                mXpWv_browser.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog that DialogUtil is still showing when the activity leaves the
        // foreground.
        DialogUtil.getInstance().dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Hands file-chooser results on to the web view that started the chooser.
        if (mXpWv_browser != null) {
            mXpWv_browser.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onDestroy() {
        if (mXpWv_browser != null) {
            // The web view is detached from its parent before destroy, and the field is then set
            // to null so the later null checks skip it.
            mXpWv_browser.clearHistory();
            mXpWv_browser.removeAllViews();
            ((ViewGroup) mXpWv_browser.getParent()).removeView(mXpWv_browser);
            mXpWv_browser.destroy();
            mXpWv_browser = null;
        }
        super.onDestroy();
    }

    private class JsInterface {
        @JavascriptInterface
        public void share(String content) {
            SOLogUtil.d(TAG, "share " + content);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            // Wraps the text/plain send intent in a chooser with an empty title, so the user
            // always picks the target app.
            Intent chooser  = Intent.createChooser(intent, "");
            startActivity(chooser);
        }
    }
}
