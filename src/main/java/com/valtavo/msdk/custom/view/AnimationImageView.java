/*
 * Plays a list of drawable resource ids once on a target ImageView, showing a new frame every 50
 * ms and telling a listener when it starts and ends. The view owns one FrameAnimation. Callers
 * first give it a target and frames through getAnimationDrawable().setAnimation(...), then call
 * loadAnimation to start it. Frames advance through a Runnable that reposts itself on the target's
 * message queue, so mIndex and mRunning only change on that view's UI thread.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * 逐帧动画图片: 按顺序播放一遍给定的帧, 回调开始与结束
 */
public class AnimationImageView extends ImageView {

    private final FrameAnimation mFrameAnimation = new FrameAnimation();

    public AnimationImageView(Context context) {
        super(context);
    }

    public FrameAnimation getAnimationDrawable() {
        return mFrameAnimation;
    }

    public void loadAnimation(OnFrameAnimationListener listener) {
        mFrameAnimation.start(listener);
    }

    public interface OnFrameAnimationListener {
        void onAnimStart();

        void onAnimEnd();
    }

    public static class FrameAnimation {
        private static final int FRAME_DURATION = 50;

        private ImageView mTarget;
        private List<Integer> mFrames;
        private int mIndex;
        private boolean mRunning;
        private OnFrameAnimationListener mListener;

        private final Runnable mNextFrame = new Runnable() {
            @Override
            public void run() {
                // Each run shows frame mIndex and schedules the next one. With 3 frames it runs
                // four times, and the fourth run reports onAnimEnd about 150 ms after the first
                // frame appeared.
                if (mIndex < mFrames.size()) {
                    mTarget.setImageResource(mFrames.get(mIndex++));
                    mTarget.postDelayed(this, FRAME_DURATION);
                } else {
                    mRunning = false;
                    if (mListener != null) {
                        mListener.onAnimEnd();
                    }
                }
            }
        };

        public void setAnimation(ImageView target, List<Integer> frames) {
            // Pending frames are removed from the old target before it is replaced, because
            // removeCallbacks only reaches the view the runnable was posted on.
            stop();
            mTarget = target;
            mFrames = frames;
        }

        private void start(OnFrameAnimationListener listener) {
            // 播放中不重新开始
            if (mRunning || mTarget == null || mFrames == null) {
                return;
            }
            mRunning = true;
            mIndex = 0;
            mListener = listener;
            if (mListener != null) {
                mListener.onAnimStart();
            }
            mTarget.post(mNextFrame);
        }

        public void stop() {
            // Stopping does not call onAnimEnd, and a later start begins again from frame 0.
            if (mTarget != null) {
                mTarget.removeCallbacks(mNextFrame);
            }
            mRunning = false;
        }
    }
}
