/*
 * Static helpers shared by the SDK. init records the game's activity, seeds ParamUtil's context if
 * none is set yet, and configures the rewarded-ad plugin from manifest meta-data. The remaining
 * calls are independent: they open a web dialog on the UI thread, open the app's settings page,
 * look up resources by name, count developer taps and render an account image into the gallery.
 * mActivity and the tap counter are the only state kept between calls.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import com.valtavo.common.tentcentads.model.TencentAdsModel;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.manager.invoke.tencentads.TencentAdsPkgConfig;
import com.valtavo.msdk.ui.PayDialog;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.Arrays;

/**
 * 说明：SDK 公共工具 (当前游戏 Activity、按名称查找资源)
 */
public class XiPuUtil {

    public static final String TAG = "XP_SDK";

    // 连续点击标题几次进入开发者模式
    private static final int DEVELOPER_TAPS = 5;

    /**
     * Public and mutable; every init replaces it, so it always refers to the most recently passed
     * activity.
     */
    public static Activity mActivity;

    private static XiPuSDKCallback mCallback;
    private static int DEVELOPER_COUNT;

    public static void init(Activity activity) {
        mActivity = activity;
        // The application context is set only once, so a later init with another activity keeps
        // the first context.
        if (ParamUtil.getContext() == null) {
            ParamUtil.setContext(activity.getApplicationContext());
        }
        initRewardedAd(activity);
    }

    /**
     * 激励视频广告插件：应用 id 与广告位 id (逗号分隔) 来自 manifest 的 xp_tencent_ads_appid / xp_tencent_ads_posid
     */
    private static void initRewardedAd(Activity activity) {
        try {
            // metaData is null when the manifest declares no meta-data, which throws on the next
            // lines and ends in the catch below, leaving the ad plugin unconfigured.
            Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            TencentAdsModel model = new TencentAdsModel();
            model.setAppId(metaData.getString("xp_tencent_ads_appid"));
            // A missing posid defaults to "", which TextUtils.split turns into an empty array;
            // "p1,p2" gives the list [p1, p2].
            model.setAdsId(Arrays.asList(TextUtils.split(metaData.getString("xp_tencent_ads_posid", ""), ",")));
            TencentAdsPkgConfig.getInstance().init(activity, model);
        } catch (Exception e) {
            SOLogUtil.e(TAG, "initRewardedAd Exception: " + e.getMessage());
        }
    }

    public static void setCallback(XiPuSDKCallback callback) {
        mCallback = callback;
    }

    /**
     * 按初始化时传入的屏幕类型设置方向
     */
    public static void setRequestedOrientation(Activity activity) {
        activity.setRequestedOrientation(ParamUtil.getScreenType());
    }

    /**
     * 资源 id，找不到时为 0
     */
    public static int selectFindRes(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 网页弹窗打开 url，可在子线程调用
     */
    public static void openUrl(final Activity activity, final String url, final boolean isCloseView) {
        SOLogUtil.d(TAG, "openUrl: " + url);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new PayDialog(activity, url, null, isCloseView, false, null).show();
            }
        });
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void startAppPermissionsSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * 点击计数，达到次数时返回 true 并重新计数
     */
    public static boolean setDEVELOPER_COUNT() {
        // Static counter with no lock and no time window; with DEVELOPER_TAPS at 5 the first four
        // calls return false, and the fifth returns true and restarts the count at 0.
        DEVELOPER_COUNT++;
        if (DEVELOPER_COUNT >= DEVELOPER_TAPS) {
            DEVELOPER_COUNT = 0;
            return true;
        }
        return false;
    }

    /**
     * 账号密码生成图片保存到相册
     */
    public static void screenCapture(Activity activity, String username, String password) {
        // The image is a 720x360 white canvas with black 40px text; both lines start at x 60, on
        // baselines 150 and 240.
        Bitmap bitmap = Bitmap.createBitmap(720, 360, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        canvas.drawText("账号：" + username, 60, 150, paint);
        canvas.drawText("密码：" + password, 60, 240, paint);
        String title = "account_" + System.currentTimeMillis();
        // insertImage returns null on failure; the result is only logged and never reaches the
        // caller.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, title);
        SOLogUtil.d(TAG, "screenCapture: " + uri);
    }
}
