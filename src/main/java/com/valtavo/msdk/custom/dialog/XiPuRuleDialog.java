package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;

/**
 * 用户协议 / 隐私政策弹窗。content 为网址时用网页展示，否则展示文字。
 * 返回按钮与返回键都关闭本弹窗并回调 onCancel。
 */
public class XiPuRuleDialog extends XiPuDialog {

    public XiPuRuleDialog(Activity activity, String title, String content, XiPuDialogCallback callback) {
        super(activity, title, isUrl(content) ? null : content, str(activity, "xp_back"), null, Gravity.START, true, callback);
        if (isUrl(content)) {
            WebView webView = new WebView(activity);
            webView.loadUrl(content);
            // The page is given 60% of mWidth as its height; with mWidth 1000 that is 600 px.
            mBody.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mWidth * 0.6)));
        }
        setCancelable(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCancelClick();
            }
        });
    }

    private static boolean isUrl(String content) {
        return content != null && (content.startsWith("http://") || content.startsWith("https://"));
    }

    @Override
    protected void onCancelClick() {
        dismiss();
        super.onCancelClick();
    }
}
