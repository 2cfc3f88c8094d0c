/*
 * Foreground service that shows one download-progress notification and lets bound callers update
 * it. onCreate creates the channel and builds a NotificationCompat builder. It hands that builder
 * to the MyBind binder that onBind returns, then tries startForeground with notification id 1 and
 * records the outcome in the static isStartSuccess flag. updateNotice reuses the same builder and
 * reposts under id 1, so the foreground notification is replaced in place. onDestroy releases the
 * binder's lifecycle callbacks and drops the binder.
 */
package com.sysaro.msdk.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.thirdSdk.download.DownloadLifecycleCallbacks;
import com.sysaro.msdk.util.DiskUtils;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.string.SOStringUtil;

import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {
    /**
     * True only when the last startForeground call in onCreate returned without throwing; being
     * static, it can be read without a service reference.
     */
    public static boolean isStartSuccess;
    final String TAG = DownloadService.class.toString();
    MyBind myBind = new MyBind();

    @Override
    public IBinder onBind(Intent intent) {
        return myBind;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createChannel();
        int iconId;
        try {
            // Uses the app's launcher icon; if the package lookup fails, it falls back to a
            // drawable resource named notification_icon.
            iconId = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            iconId = SOCommonUtil.getRes4Dra(this, "notification_icon");
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        // The binder keeps this same builder object, so the small icon and content intent set
        // below carry over to every later updateNotice.
        myBind.setBuilder(builder);
        // A tap target is added only when SYSARO.init has recorded an Activity; it opens that
        // Activity's class with request code 123.
        if (SYSARO.getInstance().getRootActivity() != null) {
            Intent intent = new Intent(this, SYSARO.getInstance().getRootActivity().getClass());
            // From API 31 the intent is only immutable; below that it is also one-shot, so it
            // serves a single tap.
            if (Build.VERSION.SDK_INT >= 31) {
                builder.setContentIntent(PendingIntent.getActivity(this, 123, intent, PendingIntent.FLAG_IMMUTABLE));
            } else {
                builder.setContentIntent(PendingIntent.getActivity(this, 123, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
            }
        }
        // The _num_ and _speed_ placeholders are filled into the ft_downloading string resource,
        // starting at zero tasks and 0KB.
        Map<String, String> param = new HashMap<>();
        param.put("_num_", "0");
        param.put("_speed_", "0KB");
        // The first bar is empty with maximum 100; updateNotice later switches the maximum to
        // 1000.
        int taskMaxNum = 100;
        Notification notification = builder.setContentText(SOStringUtil.stringResStrFormat(this,  "ft_downloading", param))//下载中...
                .setSmallIcon(iconId)
                .setProgress(taskMaxNum, 0, false)
                .build();
        // If the platform refuses the foreground start, the exception is swallowed and only
        // isStartSuccess records it.
        try {
            startForeground(1, notification);
            isStartSuccess = true;
        } catch (Exception e) {
            isStartSuccess = false;
        }
    }

    public static final String CHANNEL_ID = "My notice";

    private void createChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                CHANNEL_ID,
                NotificationManager.IMPORTANCE_LOW);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }


    public class MyBind extends Binder {

        private DownloadLifecycleCallbacks mDownloadLifecycleCallbacks = null;
        public NotificationCompat.Builder mBuilder;

        private NotificationManager notificationManager;
        private boolean notificationsEnabled;

        /**
         * Must run before updateNotice, which does nothing while mBuilder is null. Whether
         * notifications are enabled is sampled once here, so a later change by the user is not
         * seen until setBuilder runs again.
         */
        public void setBuilder(NotificationCompat.Builder builder) {

            this.mBuilder = builder;
            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationsEnabled = areNotificationsEnabled();
            mDownloadLifecycleCallbacks = new DownloadLifecycleCallbacks(DownloadService.this);
        }

        private boolean areNotificationsEnabled() {

            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(DownloadService.this);
            return notificationManagerCompat.areNotificationsEnabled();
        }

        public NotificationCompat.Builder getBuilder() {
            return mBuilder;
        }

        /**
         * @param value    进度
         * @param taskNum  任务数
         * @param curSpeed 当前速度
         * @param speedKey 对应的速度key
         */
        public void updateNotice(int value, int taskNum, long curSpeed, String speedKey) {

            if (mBuilder == null || !notificationsEnabled) return;

            // Progress is capped at 1000, so a value of 1250 shows a full bar; values below zero
            // pass through unchanged.
            int taskMaxNum = 1000;
            int progress = Math.min(value, taskMaxNum);
            mBuilder.setProgress(taskMaxNum, progress, false);
            Map<String, String> param = new HashMap<>();
            param.put("_num_", String.valueOf(taskNum));
            param.put("_speed_", DiskUtils.Companion.getUnit(curSpeed));
            mBuilder.setContentText(SOStringUtil.stringResStrFormat(DownloadService.this, "ft_downloading", param));//下载中...
            if (notificationManager != null) {
                notificationManager.notify(1, mBuilder.build());
            }
            if (mDownloadLifecycleCallbacks != null) {
                mDownloadLifecycleCallbacks.customEvent(speedKey, taskNum);
            }
        }

        /**
         * Nulls both fields after use, so a second call does nothing. After this call,
         * updateNotice still changes the builder but neither notifies nor reports customEvent.
         */
        public void onDestroy() {
            if (mDownloadLifecycleCallbacks != null) {
                mDownloadLifecycleCallbacks.unregisterActivityLifecycleCallbacks();
                mDownloadLifecycleCallbacks = null;
            }
            if (notificationManager != null) {
                notificationManager = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myBind != null) {
            myBind.onDestroy();
            myBind = null;
        }
        Log.d(TAG,"onDestroy");
    }
}
