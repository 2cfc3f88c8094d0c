/*
 * startDownload checks free space on the caller's thread, then queues a Job on one worker thread.
 * The Job fetches, verifies and moves the files, reporting through the DownLoadCallBack. An
 * optional Notice binds DownloadService and receives throttled progress. Job keeps the byte counts
 * and timing that fetch and report share, and all of its methods run on the worker thread. Every
 * callback except the disk-space failure therefore arrives off the caller's thread.
 */
package com.sysaro.msdk.thirdSdk.download;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.eclipsesource.json.Json;
import com.sysaro.msdk.callback.DownLoadCallBack;
import com.sysaro.msdk.entity.DownLoadError;
import com.sysaro.msdk.entity.DownloadInfo;
import com.sysaro.msdk.server.DownloadService;
import com.sysaro.msdk.util.DiskUtils;

import net.jpountz.xxhash.StreamingXXHash64;
import net.jpountz.xxhash.XXHashFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a set of files one after another into "<saveFileStr>.part", checks each one (md5, or
 * xxhash64 for hashes shorter than 32 characters), then moves them all in place together.
 * DownloadService shows the progress while a set runs.
 */
public class DLHelper {
    private static final String TAG = DLHelper.class.getName();
    private static final int MAX_TRIES = 3;
    private static final long PROGRESS_INTERVAL = 200;
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DLHelper sInstance;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public DLHelper getInstance() {
            if (sInstance == null) {
                synchronized (DLHelper.class) {
                    if (sInstance == null) {
                        sInstance = new DLHelper();
                    }
                }
            }
            return sInstance;
        }
    }

    // Sets run one at a time, in the order they were started
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private DLHelper() {
    }

    /**
     * Sums fileSize over the list. For example, 40 MB plus 60 MB needs 100 MB, and with 80 MB free
     * the call reports INSUFFICIENT_DISK_SPACE_ERROR at once and queues nothing.
     */
    public void startDownload(Activity activity, List<DownloadInfo> infos, final DownLoadCallBack callback) {
        long need = 0;
        for (DownloadInfo info : infos) {
            need += info.getFileSize();
        }
        long available = DiskUtils.Companion.getAvailableInternalMemorySize();
        if (available < need) {
            DownLoadError.INSUFFICIENT_DISK_SPACE_ERROR.setErrorContent(Json.object()
                    .set("availableSize", available).set("downloadNeedSize", need));
            callback.onFail(DownLoadError.INSUFFICIENT_DISK_SPACE_ERROR);
            return;
        }
        // The list is copied, so later changes by the caller do not reach the Job; a null activity
        // means no notification.
        final Job job = new Job(new ArrayList<>(infos), need, callback,
                activity == null ? null : new Notice(activity));
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } finally {
                    if (job.notice != null) {
                        job.notice.stop();
                    }
                }
            }
        });
    }

    /**
     * Temporary path beside the final file; a fetch writes here, and only the move phase puts the
     * file in place.
     */
    private static File partFile(DownloadInfo info) {
        return new File(info.getSaveFileStr() + ".part");
    }

    private static class Job {
        final List<DownloadInfo> infos;
        final long total;
        final DownLoadCallBack callback;
        final Notice notice;
        /**
         * Bytes fetched so far across the set; rolled back when an attempt fails.
         */
        long done;
        /**
         * lastTime and lastDone record the previous progress report and serve as the baseline for
         * the next speed figure.
         */
        long lastTime = SystemClock.elapsedRealtime();
        long lastDone;
        /**
         * Files not yet fetched; passed to the notice as the task count.
         */
        int left;
        /**
         * URL of the file being fetched now; the notice shows it.
         */
        String speedKey;

        Job(List<DownloadInfo> infos, long total, DownLoadCallBack callback, Notice notice) {
            this.infos = infos;
            this.total = total;
            this.callback = callback;
            this.notice = notice;
            left = infos.size();
        }

        /**
         * Three phases in order: fetch every file, verify every file, then move every file. Any
         * failure calls fail and returns, so onComplete comes only after all three phases pass.
         */
        void run() {
            for (DownloadInfo info : infos) {
                speedKey = info.getUrl();
                long doneBefore = done;
                // Up to MAX_TRIES attempts per file. Failed tries 1 and 2 report NETWORK_ERROR and
                // retry; a third failure ends the set with FINAL_ERROR instead.
                for (int tries = 1; ; tries++) {
                    try {
                        fetch(info);
                        break;
                    } catch (IOException e) {
                        Log.e(TAG, "download failed: " + info.getUrl(), e);
                        // Removes the bytes this attempt counted, because the next attempt
                        // rewrites the part file from the start.
                        done = doneBefore;
                        if (tries >= MAX_TRIES) {
                            fail(info);
                            return;
                        }
                        DownLoadError.NETWORK_ERROR.setUrl(info.getUrl());
                        callback.onFail(DownLoadError.NETWORK_ERROR);
                    }
                }
                left--;
                report(true);
            }

            callback.onLastMd5Check();
            for (int i = 0; i < infos.size(); i++) {
                DownloadInfo info = infos.get(i);
                if (!check(info)) {
                    Log.e(TAG, "hash mismatch: " + info.getUrl());
                    fail(info);
                    return;
                }
                // With 3 files this reports 33.3, 66.7 and 100.0.
                callback.onCheckPercent((i + 1) * 100f / infos.size());
            }

            callback.onLastMargeFile();
            for (DownloadInfo info : infos) {
                File target = new File(info.getSaveFileStr());
                // Any existing target is deleted before the rename; a failed rename ends the set
                // through fail.
                target.delete();
                if (!partFile(info).renameTo(target)) {
                    fail(info);
                    return;
                }
            }
            callback.onComplete();
        }

        void fetch(DownloadInfo info) throws IOException {
            File part = partFile(info);
            File dir = part.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            // Allows 15 s to connect and 30 s between reads; a timeout throws IOException and
            // counts as a failed try.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            try {
                // Any status other than 200 is thrown as an IOException, so it is retried like a
                // network error.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                // FileOutputStream truncates the file, so each attempt starts the part file empty
                // instead of resuming.
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        report(false);
                    }
                }
            } finally {
                conn.disconnect();
            }
        }

        // Every PROGRESS_INTERVAL ms, and at the end of each file
        void report(boolean force) {
            long now = SystemClock.elapsedRealtime();
            if (!force && now - lastTime < PROGRESS_INTERVAL) {
                return;
            }
            // Bytes since the last report divided by the elapsed time, with at least 1 ms to avoid
            // dividing by zero. For example, 512000 bytes in 250 ms gives 2048000 bytes per
            // second.
            long speed = (done - lastDone) * 1000 / Math.max(1, now - lastTime);
            lastTime = now;
            lastDone = done;
            callback.onProgress(done, total, speed);
            if (notice != null) {
                // Progress in thousandths: 30 MB of 120 MB gives 250, and an empty set (total 0)
                // shows 1000.
                notice.update(total == 0 ? 1000 : (int) (done * 1000 / total), left, speed, speedKey);
            }
        }

        // A set that cannot finish: its part files go and FINAL_ERROR names the file
        void fail(DownloadInfo info) {
            for (DownloadInfo each : infos) {
                partFile(each).delete();
            }
            DownLoadError.FINAL_ERROR.setUrl(info.getUrl());
            callback.onFail(DownLoadError.FINAL_ERROR);
        }

        /**
         * Chooses the algorithm by md5 length. With 32 or more characters it computes MD5 as
         * lowercase hex and compares it ignoring case. Otherwise it computes xxhash64 with seed 0,
         * formats it as 16 zero-padded hex digits and compares that with getXxhash64(), so a null
         * value never matches. Any exception, such as a missing part file, counts as a mismatch.
         */
        boolean check(DownloadInfo info) {
            try (InputStream in = new FileInputStream(partFile(info))) {
                byte[] buffer = new byte[8192];
                int n;
                if (info.getMd5().length() >= 32) {
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    while ((n = in.read(buffer)) != -1) {
                        md5.update(buffer, 0, n);
                    }
                    StringBuilder hex = new StringBuilder();
                    for (byte b : md5.digest()) {
                        hex.append(String.format("%02x", b));
                    }
                    return hex.toString().equalsIgnoreCase(info.getMd5());
                }
                StreamingXXHash64 hash = XXHashFactory.fastestJavaInstance().newStreamingHash64(0);
                while ((n = in.read(buffer)) != -1) {
                    hash.update(buffer, 0, n);
                }
                return String.format("%016x", hash.getValue()).equalsIgnoreCase(info.getXxhash64());
            } catch (Exception e) {
                Log.e(TAG, "check failed: " + info.getUrl(), e);
                return false;
            }
        }
    }

    /**
     * Starts and binds DownloadService for one set and feeds its notification.
     */
    private static class Notice implements ServiceConnection {
        /**
         * Application context, so the binding does not depend on the activity staying alive.
         */
        private final Context mContext;
        private final Intent mIntent;
        /**
         * Written on the main thread by the connection callbacks and read on the worker thread in
         * update, hence volatile.
         */
        private volatile DownloadService.MyBind mBind;
        /**
         * True only when bindService accepted the binding; stop unbinds only in that case.
         */
        private boolean mBound;

        Notice(Activity activity) {
            mContext = activity.getApplicationContext();
            mIntent = new Intent(mContext, DownloadService.class);
            try {
                mContext.startService(mIntent);
                mBound = mContext.bindService(mIntent, this, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                Log.e(TAG, "DownloadService not started", e);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Other binder types are ignored, which leaves mBind null, so updates are dropped.
            if (service instanceof DownloadService.MyBind) {
                mBind = (DownloadService.MyBind) service;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBind = null;
        }

        void update(int permille, int taskNum, long speed, String speedKey) {
            // Read once into a local, so a disconnect between the check and the call cannot null
            // it. Updates that arrive before the connection, or while isStartSuccess is false, are
            // dropped.
            DownloadService.MyBind bind = mBind;
            if (bind != null && DownloadService.isStartSuccess) {
                bind.updateNotice(permille, taskNum, speed, speedKey);
            }
        }

        /**
         * Exceptions are logged rather than thrown, so ending the set is not disturbed.
         */
        void stop() {
            try {
                if (mBound) {
                    mContext.unbindService(this);
                }
                mContext.stopService(mIntent);
            } catch (Exception e) {
                Log.e(TAG, "DownloadService not stopped", e);
            }
        }
    }
}
