/*
 * Sets up a WebView for SDK pages. buildSetting enables JavaScript and DOM storage, keeps http and
 * https links inside the view, hands other schemes to an ACTION_VIEW intent, and registers
 * JsBridge as "xpSDK". Every event goes out through the one XiPuWebCallback set by
 * addWebEventListener: file-chooser requests, fullscreen custom views and calls from page script.
 * For the file chooser, onShowFileChooser stores the page's callback, the host starts the given
 * intent with FILE_CHOOSER_REQUEST_CODE, and the host must pass the result back to
 * onActivityResult here. buildSetting must run before a page loads for the clients and bridge to
 * be in place.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.manager.menu.XiPuMenuManager;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * SDK 网页: 页面经 JS 对象 xpSDK 通知支付完成(payDone)、关闭页面(closeView)、关闭悬浮球(closeBall)
 */
public class BaseWebView extends WebView {
    private static final String TAG = BaseWebView.class.getName();
    /**
     * The request code the host must start the chooser with and pass back; results with any other
     * code are ignored.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 10086;

    private XiPuWebCallback mXiPuWebCallback;
    /**
     * The page's pending file request; at most one is held at a time.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private String mDefaultUrl;

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void buildSetting() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // http(s) 在页内打开, 其他协议(支付/应用)交给系统
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    return false;
                }
                // If no app handles the scheme, startActivity throws; the error is logged and
                // navigation is still cancelled by returning true. The scheme check is
                // case-sensitive, so only lowercase http and https stay in the page.
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    SOLogUtil.e(TAG, "open " + uri.getScheme() + " Exception: " + e.getMessage());
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Makes the view visible whenever any page finishes loading, including later
                // navigations.
                setVisibility(View.VISIBLE);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false tells the WebView no chooser was shown.
                if (mXiPuWebCallback == null) {
                    return false;
                }
                // An earlier request that is still waiting is answered with null, which the page
                // sees as cancelled, so its callback is not left unanswered when replaced.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                mXiPuWebCallback.onOpenFileChooser(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST_CODE);
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (mXiPuWebCallback != null) {
                    mXiPuWebCallback.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (mXiPuWebCallback != null) {
                    mXiPuWebCallback.onHideCustomView();
                }
            }
        });
        // Methods marked @JavascriptInterface run on a WebView background thread, which is why
        // payDone and closeView post their work to the UI thread.
        addJavascriptInterface(new JsBridge(), "xpSDK");
    }

    public void addWebEventListener(XiPuWebCallback callback) {
        mXiPuWebCallback = callback;
    }

    public void initDefaultUrl(String url) {
        mDefaultUrl = url;
    }

    /**
     * 文件选择结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Also ignores a result that arrives when no request is pending, such as one delivered
        // twice.
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || mFilePathCallback == null) {
            return;
        }
        // parseResult yields null on cancel or when there is no data, which the page treats as no
        // file chosen. Clearing the field afterwards lets the next chooser start fresh.
        mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        mFilePathCallback = null;
    }

    private class JsBridge {
        @JavascriptInterface
        public void payDone() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mXiPuWebCallback != null) {
                        mXiPuWebCallback.onPayDone();
                    }
                }
            });
        }

        @JavascriptInterface
        public void closeView() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mXiPuWebCallback != null) {
                        mXiPuWebCallback.onViewRelease();
                    }
                }
            });
        }

        // 页面带 enable_close_ball=1 时可收起悬浮球, 摇一摇恢复
        @JavascriptInterface
        public void closeBall() {
            XiPuMenuManager.getInstance().hideSDKMenu(true);
        }
    }
}
