/*
 * Shows the floating-ball welfare screen: a menu list beside a web view, in a full-screen dialog
 * anchored left. The menu comes from ParamUtil.getMenuModelList(), with entries whose is_show is
 * not 1 removed first. Tapping an entry appends the common params to its base URL. If the URL path
 * ends in "apk", a VIEW intent is started for it, and otherwise the URL loads in the web view. A
 * finished payment or a view release reported by the page closes the dialog, as does a tap on the
 * area outside the page.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.custom.adapter.RedEnvelopeAdapter;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Description : 悬浮球——福利界面
 */
public class XiPuRedNavigateDialog extends Dialog {

    private final static String TAG = XiPuRedNavigateDialog.class.getName();
    private Context mContext;
    private RedEnvelopeAdapter mRedEnvelopeAdapter;
    private String mDefaultUrl;
    private LinearLayout mOutInside;
    private String mUrl ;
    private ListView mListView;
    private BaseWebView mWebView;

    public XiPuRedNavigateDialog(Context context) {
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set on the window before the content view is installed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(XiPuUtil.selectFindRes(mContext, "layout", "xp_layout_dialog_redbag_navigate"));
        initView();
        initListener();
        initWindows();
    }

    private void initWindows() {
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mContext, "style", "xp_navigate_animation"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.LEFT);
        getWindow().setDimAmount(0);
    }

    private void initListener() {
        mOutInside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The order matters here. getRealBallData filters the list before the adapter receives it.
     * initWebView runs last and reads the first entry of that filtered list.
     */
    private void initView() {

        mOutInside = findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_navigate_outinside"));
        mListView = findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_listView"));
        mWebView = findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_navigate_webview"));

        mWebView.buildSetting();

        getRealBallData();

        mRedEnvelopeAdapter = new RedEnvelopeAdapter(mContext);
        mRedEnvelopeAdapter.setListData(ParamUtil.getMenuModelList(), new RedEnvelopeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BallMenuModel ballMenuModel) {
                // Entries with an empty base URL do nothing when tapped.
                if (!TextUtils.isEmpty(ballMenuModel.getBase_url())) {
                    Log.d(XiPuUtil.TAG, "onItemClick: " + ballMenuModel.getBase_url());
                    // The params are a copy of the common params. The three explicit keys override
                    // any common entry with the same name.
                    HashMap<String, String> params = new HashMap<>(ParamUtil.getCommonParams(mContext));
                    params.put("app_id", ParamUtil.getAppID());
                    params.put("accesstoken", ParamUtil.getAccessToken());
                    params.put("enable_close_ball", "1");
                    mUrl = ballMenuModel.getBase_url();
                    SORequestParams requestParams = new SORequestParams(mUrl, params);
                    // mUrl keeps the last tapped URL. Its separator is "&" when the base URL
                    // already has a query and "?" otherwise.
                    mUrl = mUrl + ((mUrl.contains("?") ? "&" : "?") + requestParams.getParamsStr());

                    Uri uri = Uri.parse(mUrl);

                    if(uri.getPath().endsWith("apk")){
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        mContext.startActivity(intent);
                    }else{
                        mWebView.loadUrl(mUrl);
                    }

                }
            }
        });

        // loadDefaultUrl repeats this same call on the adapter.
        mRedEnvelopeAdapter.setFirstSelectPosition(0);
        mListView.setAdapter(mRedEnvelopeAdapter);
        initWebView();

    }

    /**
     * 加载默认网址
     */
    public void loadDefaultUrl() {
        // Unlike the other navigate dialog, this loads no URL directly and only resets the
        // adapter's first selected position. Before onCreate the adapter is null and nothing
        // happens.
        if (mRedEnvelopeAdapter != null) {
            mRedEnvelopeAdapter.setFirstSelectPosition(0);
        }

    }

    public BaseWebView getWebView() {
        return mWebView;
    }


    /**
     * onPayDone and onViewRelease both close the dialog. File chooser results go to
     * XiPuUtil.mActivity, and the custom view callbacks are empty.
     */
    private void initWebView() {
        mWebView.addWebEventListener(new XiPuWebCallback() {
            @Override
            public void onPayDone() {
                XiPuRedNavigateDialog.this.payDone();
            }

            @Override
            public void onOpenFileChooser(Intent intent, int requestCode) {
                XiPuUtil.mActivity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onViewRelease() {
                XiPuRedNavigateDialog.this.dismiss();
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {

            }

            @Override
            public void onHideCustomView() {

            }

        });
        // The size check prevents get(0) failing on an empty menu. The first entry's base URL is
        // passed as it is, without the appended params.
        if (ParamUtil.getMenuModelList().size() > 0) {
            mWebView.initDefaultUrl(ParamUtil.getMenuModelList().get(0).getBase_url());
        }
    }

    private void payDone() {
        dismiss();
    }

    /**
     * Filters the menu list in place, keeping only entries with is_show equal to 1, so 0 or any
     * other value is dropped. Removing through the iterator avoids a
     * ConcurrentModificationException during the loop.
     */
    private void getRealBallData() {

        Iterator<BallMenuModel> it = ParamUtil.getMenuModelList().iterator();
        while (it.hasNext()) {
            BallMenuModel item = it.next();
            if (item.getIs_show() != 1) {
                it.remove();
            }
        }

        for (BallMenuModel menuModel : ParamUtil.getMenuModelList()) {
            SOLogUtil.e(TAG, "menuModel: " + menuModel.toString());
        }
    }

    @Override
    public void show() {

        // The system UI is hidden before super.show. Any exception is swallowed silently, leaving
        // the dialog unshown with nothing logged.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        }catch (Exception e){

        }
    }

}
