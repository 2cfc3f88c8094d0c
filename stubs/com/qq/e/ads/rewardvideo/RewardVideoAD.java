// Stand-in for Tencent's GDT rewarded video ad (an ad service, not rebuilt): no video is fetched or
// played. loadAD and showAD drive the listener on the main looper in the order a real ad does
// (load, cached; show, expose, reward, complete, close), and a missing position id is an error.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    private static final String TAG = "RewardVideoAD-standin";
    public static final int ERROR_NO_POS_ID = 4001;
    public static final int ERROR_NOT_LOADED = 4014;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPosId;
    private final RewardVideoADListener mListener;
    private boolean mLoaded, mShown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        Log.d(TAG, "server-side verification for user " + options);
    }

    /** True once loaded and until shown. */
    public boolean isValid() {
        return mLoaded && !mShown;
    }

    public void loadAD() {
        Log.d(TAG, "loadAD " + mPosId);
        if (TextUtils.isEmpty(mPosId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError(new AdError(ERROR_NO_POS_ID, "no position id"));
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                mListener.onADLoad();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onVideoCached();
            }
        });
    }

    public void showAD() {
        Log.d(TAG, "showAD " + mPosId);
        if (!isValid()) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError(new AdError(ERROR_NOT_LOADED, "ad not loaded or already shown"));
                }
            });
            return;
        }
        mShown = true;
        // All five events run in one posted task, with no playback time between them, and
        // onADClick never fires.
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onADShow();
                mListener.onADExpose();
                // The map is always empty, while GDT's reward map carries details such as a
                // transaction id.
                mListener.onReward(new HashMap<String, Object>());
                mListener.onVideoComplete();
                mListener.onADClose();
            }
        });
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
