/*
 * Holds the SDK's login, verification, loading, upgrade, heartbeat, exit and SSL prompts behind
 * one shared instance from getInstance(). Most show methods build their dialog on first use and
 * keep it in a field. Later calls only reset and reshow it, so anything captured at build time
 * (activity, handler, callback, text) comes from the first call until a release method clears the
 * field. Callbacks that need per-call values read them from fields written just before show:
 * mSSLHandler, mHeartbeat_Is_quit and mHeartbeat_Handler. The loading dialog is always posted to
 * XiPuUtil.mActivity's UI thread and may be closed by a Timer. releaseDialog() dismisses and drops
 * a fixed subset of the cached dialogs, so the next show rebuilds them.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.webkit.SslErrorHandler;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.dialog.XiPuAnotherLoginDialog;
import com.valtavo.msdk.custom.dialog.XiPuClearAccDialog;
import com.valtavo.msdk.custom.dialog.XiPuDevelopDialog;
import com.valtavo.msdk.custom.dialog.XiPuDialog;
import com.valtavo.msdk.custom.dialog.XiPuExitDialog;
import com.valtavo.msdk.custom.dialog.XiPuGameRecommendBigDialog;
import com.valtavo.msdk.custom.dialog.XiPuGameRecommendSmallDialog;
import com.valtavo.msdk.custom.dialog.XiPuLoadingProgressDialog;
import com.valtavo.msdk.custom.dialog.XiPuLoginDialog;
import com.valtavo.msdk.custom.dialog.XiPuMhSMTipDialog;
import com.valtavo.msdk.custom.dialog.XiPuOneKeyRegisterDialog;
import com.valtavo.msdk.custom.dialog.XiPuQuickAccountLoginDialog;
import com.valtavo.msdk.custom.dialog.XiPuRegisterDialog;
import com.valtavo.msdk.custom.dialog.XiPuRuleDialog;
import com.valtavo.msdk.custom.dialog.XiPuSelectLoginDialog;
import com.valtavo.msdk.custom.dialog.XiPuVipDialog;
import com.valtavo.msdk.custom.dialog.XiPuWithImageDialog;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.model.QuitModel;
import com.valtavo.msdk.model.UpgradeModel;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Every dialog field belongs to the one instance, so all callers of getInstance() share them; only
 * mLastPage is static and usable without an instance.
 */
public class DialogUtil {
    private static final String TAG = DialogUtil.class.getName();
    public static final String PAGE_SELECT_LOGIN = "page_select_login";
    /**
     * Starts as null and changes only through setLastPage(); getLastPage() returns whatever was
     * last stored.
     */
    private static String mLastPage;
    private static DialogUtil mInstance;
    /**
     * Tests mInstance before taking the class lock and again inside it, so the lock is only
     * entered while no instance has been stored yet.
     */
    public static DialogUtil getInstance() {
        if (mInstance == null) {
            synchronized (DialogUtil.class) {
                if (mInstance == null) {
                    mInstance = new DialogUtil();
                }
            }
        }
        return mInstance;
    }

    private XiPuOneKeyRegisterDialog mKeyRegisterDialog;
    private XiPuSelectLoginDialog mSelectLoginDialog;
    private XiPuRegisterDialog mXiPuPhoneLoginDialog;
    private XiPuAnotherLoginDialog mXiPuAnotherLoginDialog;
    private XiPuLoginDialog mXiPuLoginDialog;
    private XiPuLoadingProgressDialog mXiPuLoadingProgressDialog;
    private Timer mProgressTimer;
    private XiPuDialog mCheckPolicyDialog;
    private XiPuDialog mChangePawSuccessDialog;
    private XiPuDialog mCheckUpgradeDialog;
    private XiPuExitDialog mExitDialog; //自定义退出弹窗
    private XiPuWithImageDialog mExitWithImageDialog;
    private XiPuMhSMTipDialog mMhCheckUpgradeDialog;

    private XiPuDialog mSSLHintDialog;
    /**
     * Overwritten on every showSSlErrorDialog() call. The cached dialog's buttons read this field,
     * so they answer the most recent SSL error rather than the one present when the dialog was
     * built.
     */
    private SslErrorHandler mSSLHandler;
    private XiPuDialog mHeartbeatDialog; //账号心跳
    private XiPuMhSMTipDialog mMhHeartbeatDialog; //账号心跳TIP
    private XiPuDevelopDialog mDevelopDialog;
    private XiPuVipDialog mVipDialog;

    private XiPuVipDialog mMultVipDialog;
    private XiPuGameRecommendBigDialog mGameRecommendBigDialog;
    private XiPuGameRecommendSmallDialog mGameRecommendSmallDialog;
    private XiPuClearAccDialog mClearAccDialog;
    private XiPuQuickAccountLoginDialog mQuickPhoneLoginDialog;

    /**
     * Set at the start of each showHeartbeatDialog() call and read by the cached heartbeat
     * dialogs' confirm buttons.
     */
    private Handler mHeartbeat_Handler;
    /**
     * 0 makes confirm only dismiss; any other value makes confirm send ANTIADDICTION_EXIT to
     * mHeartbeat_Handler.
     */
    private int mHeartbeat_Is_quit = 0;

    public static void setLastPage(String lastPage) {
        mLastPage = lastPage;
    }

    public static String getLastPage() {
        return mLastPage;
    }

    /**
     * The cached dialog is reshown without resetView(). It keeps the activity of its first
     * creation until releaseSelectLoginDialog() clears it.
     */
    public void showSelectSDKLoginView(Activity activity){
        if(mSelectLoginDialog == null){
            mSelectLoginDialog = new XiPuSelectLoginDialog(activity);
        }
        mSelectLoginDialog.show();
    }
    /**
     * 一键登录页面
     * @param activity
     */
    public void showQuickAccountLoginView(Activity activity){
        // Only the first call uses the activity passed in. Later calls call resetView() on the
        // existing dialog and ignore the new activity.
        if (mQuickPhoneLoginDialog == null) {
            mQuickPhoneLoginDialog = new XiPuQuickAccountLoginDialog(activity);
        } else {
            mQuickPhoneLoginDialog.resetView();
        }
        mQuickPhoneLoginDialog.show();
    }

    /**
     * 实名弹窗
     * @param activity
     * @param msg
     * @param xiPuDialogCallback
     */
    public void showVipCertificationDialog(Activity activity, String msg, XiPuDialogCallback xiPuDialogCallback) {
        // msg and the callback are used only at construction. Later calls reset and reshow the
        // first dialog, with its original message and callback, and releaseDialog() never clears
        // this field.
        if (mVipDialog == null) {
            mVipDialog = new XiPuVipDialog(activity, msg, xiPuDialogCallback);
        } else {
            mVipDialog.resetView();
        }
        mVipDialog.show();
    }

    /**
     * 全平台实名弹窗
     * @param activity
     * @param msg
     * @param xiPuDialogCallback
     */
    public void showMultiVipCertificationDialog(Activity activity, String msg, XiPuDialogCallback xiPuDialogCallback) {
        // A new dialog is built on every call, so each call's msg and callback take effect. The
        // field keeps only the latest one for releaseDialog().
        mMultVipDialog = new XiPuVipDialog(activity, msg, xiPuDialogCallback);
        mMultVipDialog.show();
    }

    public void showGameRecommendBigDialog(Activity activity, String msg, XiPuDialogCallback xiPuDialogCallback){
        // msg and callback apply only to the first build; releaseDialog() clears the field, after
        // which the next call builds again with its own values.
        if (mGameRecommendBigDialog == null) {
            mGameRecommendBigDialog = new XiPuGameRecommendBigDialog(activity, msg, xiPuDialogCallback);
        } else {
            mGameRecommendBigDialog.resetView();
        }
        mGameRecommendBigDialog.show();
    }

    public void showGameRecommendSmallDialog(Activity activity,String from, String to, String msg, XiPuDialogCallback xiPuDialogCallback){
        // from, to, msg and callback apply only on first build. releaseDialog() does not clear
        // this field, so they stay fixed for the life of this instance.
        if (mGameRecommendSmallDialog == null) {
            mGameRecommendSmallDialog = new XiPuGameRecommendSmallDialog(activity, from, to, msg, xiPuDialogCallback);
        } else {
            mGameRecommendSmallDialog.resetView();
        }
        mGameRecommendSmallDialog.show();
    }

    public void showOneKeyRegisterView(Activity activity, XiPuDialogCallback xiPuDialogCallback){
        // The callback from the first call stays attached, since this dialog is only reset on
        // reuse and no release method clears it.
        if (mKeyRegisterDialog== null) {
            mKeyRegisterDialog = new XiPuOneKeyRegisterDialog(activity, xiPuDialogCallback);
        } else {
            mKeyRegisterDialog.resetView();
        }
        mKeyRegisterDialog.show();
    }

    public void showSDKLoginView(Activity activity){
        // Cleared by releaseDialog(), but releaseThirdLoginDialog() only dismisses it, so after
        // that call it is still reset and reused here.
        if (mXiPuLoginDialog == null) {
            mXiPuLoginDialog = new XiPuLoginDialog(activity);
        } else {
            mXiPuLoginDialog.resetView();
        }
        mXiPuLoginDialog.show();
    }

    public void showSDKAnotherLoginView(Activity activity){
        // Same reuse rule as showSDKLoginView(). The activity only matters on the first build
        // after a releaseDialog().
        if (mXiPuAnotherLoginDialog == null) {
            mXiPuAnotherLoginDialog = new XiPuAnotherLoginDialog(activity);
        } else {
            mXiPuAnotherLoginDialog.resetView();
        }
        mXiPuAnotherLoginDialog.show();
    }

    public void showPhoneLoginDialog(Activity activity) {
        // Builds a new dialog on every call and stores only the latest one, which
        // releaseThirdLoginDialog() and releaseDialog() dismiss.
        mXiPuPhoneLoginDialog = new XiPuRegisterDialog(activity);
        mXiPuPhoneLoginDialog.show();
    }

    public void showRuleDialog(Activity activity, String title,
                               String content,
                               XiPuDialogCallback xiPuDialogCallback) {
        // Built and shown without being stored, so no release method here can dismiss it; each
        // call gets its own title, content and callback.
        new XiPuRuleDialog(activity, title, content, xiPuDialogCallback).show();
    }

    public void showDevelopDialog(Activity activity){
        // Built once and never reset or released here, so it keeps the first activity for the life
        // of this instance.
        if (mDevelopDialog == null) {
            mDevelopDialog = new XiPuDevelopDialog(activity);
        }
        mDevelopDialog.show();
    }

    public void showClearAccDialog(Context context, XiPuDialogCallback xiPuDialogCallback){
        // Takes a Context rather than an Activity and is not stored, so each call builds a fresh
        // dialog with its own callback.
        new XiPuClearAccDialog(context, xiPuDialogCallback).show();
    }

    /**
     * context is used only when no loading dialog is cached. Nothing is shown when
     * XiPuUtil.mActivity is null, and the dialog is always shown through that activity's UI
     * thread.
     */
    public void showProgressDialog(Context context, boolean cancelable, long time) {
        try {
            if (XiPuUtil.mActivity == null) {
                return;
            }
            // Posting to the UI thread lets callers invoke this from any thread. The try only
            // covers the posting, so exceptions thrown inside run() are not caught here.
            XiPuUtil.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mXiPuLoadingProgressDialog == null) {
                        mXiPuLoadingProgressDialog = new XiPuLoadingProgressDialog(context);
                    }
                    mXiPuLoadingProgressDialog.setCancelable(cancelable);
                    mXiPuLoadingProgressDialog.show();
                    // an earlier timeout no longer closes this showing
                    if (mProgressTimer != null) {
                        mProgressTimer.cancel();
                    }
                    // A time of 0 or less leaves the dialog open until dismissProgressDialog() or
                    // releaseDialog(). Example: time 1000 schedules dismissal one second later. A
                    // second call 400 ms in with time 1000 cancels the first timer, so the dialog
                    // closes at about 1400 ms.
                    if (time > 0) {
                        // 超时后自动关闭加载框
                        mProgressTimer = new Timer();
                        mProgressTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the Timer's own thread, so it goes through
                                // dismissProgressDialog(), which posts the dismiss back to the UI
                                // thread.
                                dismissProgressDialog();
                            }
                        }, time);
                    }
                }
            });
        } catch (Exception e) {
            SOLogUtil.e(TAG, "showProgressDialog Exception: " + e.getMessage());
        }
    }

    /**
     * Only hides the cached dialog; the instance is kept, so the next showProgressDialog() reuses
     * it. Does nothing when XiPuUtil.mActivity is null, and does not cancel mProgressTimer.
     */
    public void dismissProgressDialog() {
        try {
            if (XiPuUtil.mActivity == null) {
                return;
            }
            XiPuUtil.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mXiPuLoadingProgressDialog != null) {
                        mXiPuLoadingProgressDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            SOLogUtil.e(TAG, "dismissProgressDialog Exception: " + e.getMessage());
        }
    }

    /**
     * The handler is stored before the null check so that a reused dialog acts on this call's
     * request.
     */
    public void showSSlErrorDialog(Context context, SslErrorHandler handler) {
        mSSLHandler = handler;
        // Texts are looked up and the dialog built only once; later errors reuse it, and
        // releaseDialog() clears it for a rebuild with the next context.
        if(mSSLHintDialog == null) {
            mSSLHintDialog = new XiPuDialog.Builder(context)
                    .setTitleContent(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_dialog_tip")))
                    .setContent(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_notification_error_ssl_cert_invalid")))
                    .setCancel(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_no")))
                    .setConfirm(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_yes")))
                    .setContentGravity(Gravity.CENTER)
                    .setCancelable(false)
                    .setXiPuDialogCallback(new XiPuDialogCallback() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            // The negative button maps to cancel() and the positive button to
                            // proceed() on the stored handler. Each is skipped if no handler is
                            // stored.
                            if (mSSLHandler!=null)
                                mSSLHandler.cancel();
                        }

                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            if (mSSLHandler!=null)
                                mSSLHandler.proceed();
                        }
                    }).build();
        }
        mSSLHintDialog.show();
    }

    /**
     * Title, content, cancel text and gravity are worked out on every call but reach the dialog
     * only on its first build. The activity and handle captured then stay in use until
     * releaseDialog() clears the field.
     */
    public void showCheckPolicyDialog(Activity activity, Handler handle) {
        String title = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_dialog_tip"));
        String content = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure"));
        String cancel = null;
        int gravity = Gravity.CENTER;
        // For that manufacturer on API level 31 or higher, the dialog gets a cancel button that
        // opens the app's permission settings, the hint text, and start-aligned content. Elsewhere
        // cancel stays null and the content is centred.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= 31) {
            title = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure"));
            cancel = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_permission_to_setting"));
            content = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure_hint"));
            gravity = Gravity.START;
        }
        if (mCheckPolicyDialog == null) {
            mCheckPolicyDialog = new XiPuDialog.Builder(activity)
                    .setTitleContent(title)
                    .setContent(content)
                    .setCancel(cancel)
                    .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tautology")))
                    .setContentGravity(gravity)
                    .setCancelable(false)
                    .setXiPuDialogCallback(new XiPuDialogCallback() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // This handler does not dismiss the dialog itself; it only opens the
                            // app's permission settings.
                            XiPuUtil.startAppPermissionsSettings(activity);
                        }

                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            // Dismisses before requesting, so a second failure can show the same
                            // cached dialog again via this method.
                            dialog.dismiss();
                            // 请求策略配置
                            ParamUtil.obtainPolicyConfig(activity, handle);
                        }
                    }).build();
        }
        mCheckPolicyDialog.show();
    }

    public void showCheckUpgradeDialog(Activity activity, Handler handle) {
        String title = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_title_checkupgrade"));
        String content = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure"));
        String cancel = null;
        String bgName = null;
        int gravity = Gravity.CENTER;
        // Same manufacturer and API 31 switch as showCheckPolicyDialog(). It also sets bgName,
        // which only the XiPuMhSMTipDialog form receives.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= 31) {
            title = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure"));
            cancel = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_permission_to_setting"));
            content = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure_hint"));
            bgName = "xp_mh_bg_sy";
            gravity = Gravity.START;
        }

        // When ParamUtil.getSdkUI() returns 14, the XiPuMhSMTipDialog form is used. It is given
        // bgName and a retry background name instead of the cancel text; otherwise a XiPuDialog is
        // built. Each form has its own cached field, and releaseDialog() clears both.
        if (ParamUtil.getSdkUI() == 14) {
            if (mMhCheckUpgradeDialog == null) {
                mMhCheckUpgradeDialog = new XiPuMhSMTipDialog(activity,
                        title,
                        content,
                        gravity,
                        bgName,
                        "xp_mh_bg_tautology",
                        new XiPuDialogCallback() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                XiPuUtil.startAppPermissionsSettings(activity);
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                dialog.dismiss();
                                // 请求检查更新
                                DialogUtil.getInstance().showProgressDialog(activity, false, 1000);
                                NetworkUtil.getInstance().upgrade(activity, handle);
                            }
                        });
            }
            mMhCheckUpgradeDialog.show();
        } else {
            if (mCheckUpgradeDialog == null) {
                mCheckUpgradeDialog = new XiPuDialog.Builder(activity)
                        .setTitleContent(title)
                        .setContent(content)
                        .setCancel(cancel)
                        .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tautology")))
                        .setContentGravity(gravity)
                        .setCancelable(false)
                        .setXiPuDialogCallback(new XiPuDialogCallback() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                XiPuUtil.startAppPermissionsSettings(activity);
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                dialog.dismiss();
                                // 请求检查更新
                                DialogUtil.getInstance().showProgressDialog(activity, false, 1000);
                                NetworkUtil.getInstance().upgrade(activity, handle);
                            }
                        }).build();
            }
            mCheckUpgradeDialog.show();
        }
    }

    /**
     * Never cached, so every call builds a new dialog from the given model; model must be
     * non-null, or the resulting exception is caught and logged.
     */
    public void showUpgradeDialog(Activity activity, final UpgradeModel model) {
        try {
            if (ParamUtil.getSdkUI() == 14) {
                new XiPuMhSMTipDialog(activity,
                        model.getTitle(),
                        model.getDescription(),
                        Gravity.CENTER_VERTICAL,
                        null,
                        "xp_mh_confirm",
                        new XiPuDialogCallback() {
                            // Left empty, so this form's cancel path adds nothing beyond what
                            // XiPuMhSMTipDialog does itself.
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                // Opens the download URL with ACTION_VIEW so another app handles
                                // it. The dialog is not dismissed here, so it is still shown when
                                // the user comes back.
                                Uri uri = Uri.parse(model.getDownloadUrl());
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                activity.startActivity(intent);
                            }
                        }).show();
            } else {
                // 无取消按钮，只能确认升级
                new XiPuDialog.Builder(activity)
                        .setTitleContent(model.getTitle())
                        .setContent(model.getDescription())
                        .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_confirm")))
                        .setContentGravity(Gravity.CENTER_VERTICAL)
                        .setCancelable(false)
                        .setXiPuDialogCallback(new XiPuDialogCallback() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                // 打开下载地址
                                Uri uri = Uri.parse(model.getDownloadUrl());
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                activity.startActivity(intent);
                            }
                        }).build().show();

            }
        } catch (Exception e) {
            // Only failures while building or showing land here. Exceptions raised later inside
            // onConfirm, such as ActivityNotFoundException when no app can open the URL, are
            // outside this try.
            SOLogUtil.e(TAG, "showUpgradeDialog() Exception: " + e.getMessage());
        }
    }

    /**
     * 登出弹窗
     * @param activity
     * @param msg
     * @param is_quit 是否退出
     * @param handler
     */
    public void showHeartbeatDialog(Activity activity, String msg, int is_quit, Handler handler) {
        // Stored in fields before the dialog is built or reused, so the cached dialog's confirm
        // button follows this call's values.
        mHeartbeat_Is_quit = is_quit;
        mHeartbeat_Handler = handler;
        // msg must be non-null, since its length is read first. Example: a 10-character message is
        // centred, while one of 16 or more characters uses CENTER_VERTICAL. The gravity only
        // applies on first build; resetView(msg) updates just the text on reuse.
        int gravity = msg.length() < 16 ? Gravity.CENTER : Gravity.CENTER_VERTICAL;

        // Both heartbeat forms are cached separately, and releaseDialog() clears neither, so the
        // title and gravity from their first build are kept.
        if (ParamUtil.getSdkUI() == 14) {
            if(mMhHeartbeatDialog == null){
                mMhHeartbeatDialog = new XiPuMhSMTipDialog(activity,
                        activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_dialog_tip")),
                        msg,
                        gravity,
                        null,
                        "xp_mh_confirm",
                        new XiPuDialogCallback() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                // Reads the fields rather than the parameters so a reused dialog
                                // follows the latest call. With a non-zero value the dialog stays
                                // shown and ANTIADDICTION_EXIT is sent instead.
                                if (mHeartbeat_Is_quit == 0) {
                                    dialog.dismiss();
                                } else {
                                    if (mHeartbeat_Handler != null) {
                                        mHeartbeat_Handler.sendEmptyMessage(XiPuHandler.ANTIADDICTION_EXIT);
                                    }
                                }

                            }
                        });
            }else {
                mMhHeartbeatDialog.resetView(msg);
            }
            mMhHeartbeatDialog.show();
        }else{
            if(mHeartbeatDialog == null){
                mHeartbeatDialog = new XiPuDialog.Builder(activity)
                        .setTitleContent(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_dialog_tip")))
                        .setContent(msg)
                        .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_confirm")))
                        .setContentGravity(gravity)
                        .setCancelable(false)
                        .setXiPuDialogCallback(new XiPuDialogCallback() {
                            @Override
                            public void onCancel(DialogInterface dialog) {}

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                // Same rule as the other form: 0 dismisses, anything else keeps
                                // the dialog up and sends ANTIADDICTION_EXIT if a handler is
                                // stored.
                                if (mHeartbeat_Is_quit == 0) {
                                    dialog.dismiss();
                                } else {
                                    if (mHeartbeat_Handler != null) {
                                        mHeartbeat_Handler.sendEmptyMessage(XiPuHandler.ANTIADDICTION_EXIT);
                                    }
                                }
                            }
                        }).build();
            }else {
                mHeartbeatDialog.resetView(msg);
            }
            mHeartbeatDialog.show();
        }
    }

    /**
     * handle is captured on first build. Later calls show the same dialog, which still reports
     * EXIT_SUCCESS to that first handle until releaseDialog() clears mExitDialog.
     */
    public void showExitDialog(Activity activity, Handler handle) {
        if (mExitDialog == null) {
            mExitDialog = new XiPuExitDialog(activity, new XiPuDialogCallback() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(DialogInterface dialog) {
                    // Dismisses before notifying, so the dialog is already gone when the handler
                    // processes EXIT_SUCCESS.
                    dialog.dismiss();
                    if (handle != null) {
                        handle.sendEmptyMessage(XiPuHandler.EXIT_SUCCESS);
                    }
                }
            });
        }
        mExitDialog.show();
    }

    /**
     * The caller's callback is captured on first build, and no release method clears this field,
     * so the first callback stays attached for the life of this instance.
     */
    public void showChangePawSuccessDialog(Activity activity, XiPuDialogCallback xiPuDialogCallback) {
        if (mChangePawSuccessDialog == null) {
            mChangePawSuccessDialog = new XiPuDialog.Builder(activity)
                    .setTitleContent(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_change_paw_success")))
                    .setContent(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_register_content")))
                    .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_confirm")))
                    .setContentGravity(Gravity.CENTER_VERTICAL)
                    .setCancelable(false)
                    .setXiPuDialogCallback(new XiPuDialogCallback() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            // The caller's onConfirm runs before the dismiss, so the dialog is
                            // still showing while it executes.
                            if (xiPuDialogCallback != null) {
                                xiPuDialogCallback.onConfirm(dialog);
                            }
                            dialog.dismiss();
                        }
                    }).build();
        }
        mChangePawSuccessDialog.show();
    }


    /**
     * Dismisses any previous image exit dialog before replacing the field, so only one instance is
     * held. The QuitModel is passed through to create().
     */
    private XiPuWithImageDialog createExitWithImageDialog(Activity activity, Handler handle, QuitModel model) {
        releaseDialog(mExitWithImageDialog);
        mExitWithImageDialog = createExitWithImageBuilder(activity, handle, model).create(model);
        return mExitWithImageDialog;
    }

    /**
     * The builder is marked cancelable, and its two buttons behave differently. The positive
     * button sends EXIT_SUCCESS to handle, if present, without dismissing; the negative button
     * only dismisses.
     */
    private XiPuWithImageDialog.Builder createExitWithImageBuilder(Activity activity, Handler handle, QuitModel model) {
        XiPuWithImageDialog.Builder lXiPuDialogBuilder = new XiPuWithImageDialog.Builder(activity);
        lXiPuDialogBuilder.setCancel(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_continue_game")))
                .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_quit_game")))
                .setCanceable(true)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (handle != null) {
                            handle.sendEmptyMessage(XiPuHandler.EXIT_SUCCESS);
                        }
                    }
                }).setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return lXiPuDialogBuilder;
    }

    /**
     * Dismisses without touching the field, so the caller decides whether the instance is kept for
     * reuse or set to null.
     */
    private void releaseDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Setting the field to null makes the next showSelectSDKLoginView() build a new dialog for the
     * activity it is given.
     */
    public void releaseSelectLoginDialog() {
        if(mSelectLoginDialog != null){
            mSelectLoginDialog.dismiss();
            mSelectLoginDialog = null;
        }
    }

    /**
     * Dismisses only. The instances stay cached, so the next showSDKLoginView() or
     * showSDKAnotherLoginView() resets and reshows them.
     */
    public void releaseThirdLoginDialog(){
        releaseDialog(mXiPuLoginDialog);
        releaseDialog(mXiPuPhoneLoginDialog);
        releaseDialog(mXiPuAnotherLoginDialog);
    }

    /**
     * All listed dialogs are dismissed first and only then set to null. Dialogs left out, such as
     * the select-login, VIP, one-key register, develop, small recommend, heartbeat and
     * password-change ones, keep their instances across this call.
     */
    public void releaseDialog() {
        releaseDialog(mXiPuLoadingProgressDialog);
        releaseDialog(mCheckUpgradeDialog);
        releaseDialog(mMhCheckUpgradeDialog);
        releaseDialog(mCheckPolicyDialog);
        releaseDialog(mExitWithImageDialog);
        releaseDialog(mSSLHintDialog);
        releaseDialog(mExitDialog);
        releaseDialog(mXiPuAnotherLoginDialog);
        releaseDialog(mXiPuLoginDialog);
        releaseDialog(mXiPuPhoneLoginDialog);

        releaseDialog(mGameRecommendBigDialog);
        releaseDialog(mMultVipDialog);
        releaseDialog(mQuickPhoneLoginDialog);
        // released dialogs are made anew, for the activity that shows them next
        mXiPuLoadingProgressDialog = null;
        mCheckUpgradeDialog = null;
        mMhCheckUpgradeDialog = null;
        mCheckPolicyDialog = null;
        mExitWithImageDialog = null;
        mSSLHintDialog = null;
        mExitDialog = null;
        mXiPuAnotherLoginDialog = null;
        mXiPuLoginDialog = null;
        mXiPuPhoneLoginDialog = null;
        mGameRecommendBigDialog = null;
        mMultVipDialog = null;
        mQuickPhoneLoginDialog = null;
    }
}
