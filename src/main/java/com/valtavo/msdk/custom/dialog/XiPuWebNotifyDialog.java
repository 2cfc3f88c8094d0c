/*
 * Shows the current announcement from ParamUtil in a WebView that is 60% of mWidth tall, with only
 * a confirm button and no cancel by the back key. The model is read twice because its title has to
 * be passed to the parent constructor before any local variable can be assigned.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.util.ParamUtil;

/**
 * 网页公告：有 url 时打开 url，否则把 content 当作 html 展示，确认走 onConfirm
 */
public class XiPuWebNotifyDialog extends XiPuDialog {

    public XiPuWebNotifyDialog(Activity activity, XiPuDialogCallback callback) {
        super(activity, ParamUtil.getAnnouncementModel().getTitle(), null, null, str(activity, "xp_confirm"), Gravity.CENTER, true, callback);
        AnnouncementModel model = ParamUtil.getAnnouncementModel();
        WebView webView = new WebView(activity);
        if (!TextUtils.isEmpty(model.getUrl())) {
            webView.loadUrl(model.getUrl());
        } else {
            // With a null base URL, WebView uses about:blank as the page origin.
            webView.loadDataWithBaseURL(null, model.getContent(), "text/html", "utf-8", null);
        }
        mBody.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mWidth * 0.6)));
        setCancelable(false);
    }
}
