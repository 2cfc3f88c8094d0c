/*
 * Web view events: payment done, a file chooser request with its request code, release, and
 * showing or hiding a custom view.
 */
package com.valtavo.msdk.callback;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;

public interface XiPuWebCallback {
    void onPayDone();

    void onOpenFileChooser(Intent intent, int requestCode);

    void onViewRelease();

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();
}
