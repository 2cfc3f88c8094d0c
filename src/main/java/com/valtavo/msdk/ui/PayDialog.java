/*
 * Shows a web page in a dialog, used for payment and for timed mini-game tasks. The constructor
 * builds the final address: with a caller-supplied map it adds only out_trade_no; without one it
 * adds the common parameters, app id, access token and enable_close_ball, or it uses a bundled
 * error page when the address is empty. onCreate loads the page, or hands an .apk path to the
 * system. For mini-game tasks it also adds a countdown and close overlay and starts the close-game
 * thread, whose ticks update the countdown and whose end asks the user to confirm. Pay-done, back
 * and close each dismiss the dialog, querying the order first when there is an order number.
 */
package com.valtavo.msdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.custom.dialog.XiPuMiniGameDialog;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.manager.menu.XiPuMenuManager;
import com.valtavo.msdk.manager.thread.XiPuThreadManager;
import com.valtavo.msdk.manager.thread.game.p.GameCloseP;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.device.SODeviceUtils;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

/**
 * Not cancelable, so closing depends on the page callbacks, the close button and the onBackPressed
 * override.
 */
public class PayDialog extends Dialog {
    private Context mContext;
    private BaseWebView mXpWv_browser;

    private String mUrl;
    private String mOutTradeNO;
    private HashMap<String, String> mParamsMap;

    /**
     * Decides whether back closes the dialog when there is no unqueried order.
     */
    private boolean mIsCloseView;
    /**
     * Set on the first back press that has an order number, so the order is queried only once from
     * the back key.
     */
    private boolean mIsQueryOrderAndFinish;
    private boolean mIsMiniGameTask;
    /**
     * Created only for mini-game tasks and otherwise stays null, which the tick handler checks.
     */
    private TextView mMiniGameCountdown;

    public PayDialog(Context context, String url, String outTradeNO,
                     boolean isCloseView, boolean isMiniGameTask, HashMap<String, String> paramsMap) {
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        mContext = context;
        mUrl = url;
        mOutTradeNO = outTradeNO;
        mIsCloseView = isCloseView;
        mIsMiniGameTask = isMiniGameTask;
        mParamsMap = paramsMap;

        // The caller's map is changed in place by the put. Returning here skips the common
        // parameters, app id and access token.
        if (mParamsMap != null) {
            mParamsMap.put("out_trade_no", mOutTradeNO);
            SORequestParams params = new SORequestParams(mUrl, mParamsMap);
            mUrl += mUrl.contains("?") ? "&" : "?";
            mUrl += params.getParamsStr();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(mContext));
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("enable_close_ball", "1");
        if (!TextUtils.isEmpty(mUrl)) {
            SORequestParams sorParams = new SORequestParams(mUrl, params);
            //用GET的方式传递
            mUrl += mUrl.contains("?") ? "&" : "?";
            mUrl += sorParams.getParamsStr();
        } else {
            // TextUtils.isEmpty treats null as empty, so a null address also shows the bundled
            // error page.
            mUrl = "file:///android_asset/xp_error.html";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XiPuUtil.selectFindRes(mContext, "layout", "xp_activity_browser"));
        setCancelable(false);
        mXpWv_browser = findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_wv_browser"));
        mXpWv_browser.buildSetting();
        mXpWv_browser.setVisibility(View.INVISIBLE);
        SODeviceUtils.setXipuActivityFullScreenOptions(getWindow());
        mXpWv_browser.addWebEventListener(new XiPuWebCallback() {
            @Override
            public void onViewRelease() {
                dismiss();
            }

            @Override
            public void onOpenFileChooser(Intent intent, int resultCode) {
                // A Dialog cannot start activities for a result, so the chooser is started on
                // XiPuUtil.mActivity, and that activity receives the result.
                XiPuUtil.mActivity.startActivityForResult(intent, resultCode);
            }

            @Override
            public void onPayDone() {
                payDone();
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            }

            @Override
            public void onHideCustomView() {
            }
        });
        this.registerForContextMenu(mXpWv_browser);

        Uri uri = Uri.parse(mUrl);
        // Same check as the forum page: a path ending in "apk" goes to the system viewer, and the
        // dialog closes.
        if (uri.getPath().endsWith("apk")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            XiPuUtil.mActivity.startActivity(intent);
            dismiss();
        } else {
            mXpWv_browser.initDefaultUrl(mUrl);
            mXpWv_browser.loadUrl(mUrl);
        }
        if (mIsMiniGameTask) {
            // For mini-game tasks a plain WebChromeClient replaces the one the web view had
            // before.
            mXpWv_browser.setWebChromeClient(new WebChromeClient());
            initMiniGameCountdownView();
            // The floating game view is hidden, and its show thread stopped, for as long as the
            // task page is open.
            XiPuMenuManager.getInstance().hideGameView();
            XiPuThreadManager.getInstance().stopShowGameViewThread();

            XiPuThreadManager.getInstance().runCloseGameViewThread(new GameCloseP() {
                @Override
                public void onTimeUpdate(final int second) {
                    // Both thread callbacks post to the UI thread before they touch views or show
                    // dialogs.
                    XiPuUtil.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mMiniGameCountdown != null) {
                                // The text is the hint string, then the seconds, then the unit
                                // string.
                                SpannableStringBuilder ssb = new SpannableStringBuilder(
                                        mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_mini_game_countdown_hint"))
                                                + second + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_time_second")));
                                // The red span runs from index 4 to one before the end, so the
                                // last character stays uncoloured. For example, with a
                                // 10-character text it covers indices 4 to 8.
                                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ec3131")), 4, ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mMiniGameCountdown.setText(ssb);
                            }
                        }
                    });
                }

                @Override
                public void onCloseGameView() {
                    XiPuUtil.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancel does nothing, so the page and dialog stay open; only confirm
                            // tears everything down.
                            new XiPuMiniGameDialog(XiPuUtil.mActivity, new XiPuDialogCallback() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {

                                }

                                @Override
                                public void onConfirm(DialogInterface dialogInterface) {
                                    // Confirm stops both game threads, then closes the prompt and
                                    // this dialog.
                                    XiPuMenuManager.getInstance().hideGameView();
                                    XiPuThreadManager.getInstance().stopShowGameViewThread();
                                    XiPuThreadManager.getInstance().stopCloseGameViewThread();
                                    dialogInterface.dismiss();
                                    PayDialog.this.dismiss();
                                }
                            }).show();
                        }
                    });
                }
            });
        }
    }

    private void payDone() {
        // The order is queried only when there is an order number, but the dialog is dismissed
        // either way.
        if (!TextUtils.isEmpty(mOutTradeNO)) {
            NetworkUtil.getInstance().queryPayOrder(mOutTradeNO);
        }
        dismiss();
    }

    @Override
    public void onBackPressed() {
        SOLogUtil.d(XiPuUtil.TAG, "onBackPressed()");
        // The first back press with an order number queries the order and closes the dialog.
        // Without an order number, back closes the dialog only when mIsCloseView is set.
        if (!TextUtils.isEmpty(mOutTradeNO) && !mIsQueryOrderAndFinish) {
            mIsQueryOrderAndFinish = true;
            NetworkUtil.getInstance().queryPayOrder(mOutTradeNO);
            dismiss();
        } else {
            if (mIsCloseView) dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // the mini-game countdown ends with the page, however the page is closed
        if (mIsMiniGameTask) {
            // Stopping the thread here means no more countdown callbacks reach this dialog's views
            // after it leaves the screen.
            XiPuThreadManager.getInstance().stopCloseGameViewThread();
        }
    }

    private void initMiniGameCountdownView() {
        // This assumes the layout places the web view directly inside a RelativeLayout; otherwise
        // the cast throws.
        RelativeLayout layout = (RelativeLayout) mXpWv_browser.getParent();
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The overlay is pinned to the top right, above the page.
        rootParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootParams.topMargin = SODensityUtil.fromPxWidth(mContext, 24);
        rootParams.rightMargin = SODensityUtil.fromPxWidth(mContext, 10);
        LinearLayout rootLayout = new LinearLayout(mContext);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(rootLayout, rootParams);

        mMiniGameCountdown = new TextView(mContext);
        // fromPxWidth returns the size in pixels, so the text size is set in raw px, not sp.
        mMiniGameCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mContext, 26));
        mMiniGameCountdown.setLetterSpacing(0.05f);
        mMiniGameCountdown.setGravity(Gravity.CENTER);
        mMiniGameCountdown.setTextColor(Color.parseColor("#333333"));
        mMiniGameCountdown.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_mini_game_time"));
        int paddingHorizontal = SODensityUtil.fromPxWidth(mContext, 20);
        mMiniGameCountdown.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        LinearLayout.LayoutParams horParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, SODensityUtil.fromPxWidth(mContext, 50));
        horParams.rightMargin = SODensityUtil.fromPxWidth(mContext, 12);
        rootLayout.addView(mMiniGameCountdown, horParams);

        ImageView closeView = new ImageView(mContext);
        closeView.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_mini_game_close"));

        horParams = new LinearLayout.LayoutParams(
                SODensityUtil.fromPxWidth(mContext, 50), SODensityUtil.fromPxWidth(mContext, 50));
        rootLayout.addView(closeView, horParams);
        // The close button does the same teardown as confirming the prompt, but without asking
        // first.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XiPuMenuManager.getInstance().hideGameView();
                XiPuThreadManager.getInstance().stopShowGameViewThread();
                XiPuThreadManager.getInstance().stopCloseGameViewThread();
                dismiss();
            }
        });
    }
}
