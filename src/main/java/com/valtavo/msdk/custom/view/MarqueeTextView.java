/*
 * Scrolls a single line of text by animating scrollX, at a fixed 8 ms per px, from fully past the
 * right edge to fully past the left, then calls onStop. startScroll always cancels any earlier run
 * and starts again. stopScroll cancels the animation and resets the scroll, and cancelled runs
 * never report onStop.
 */
package com.valtavo.msdk.custom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * 跑马灯文字: 从右侧进入, 向左滚动一遍后回调 onStop
 */
public class MarqueeTextView extends TextView {
    // 每像素滚动耗时(毫秒)
    private static final int MILLIS_PER_PX = 8;

    private ValueAnimator mScrollAnimator;
    private onMarqueeStatusListener mMarqueeListener;

    public MarqueeTextView(Context context) {
        super(context);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    /**
     * Sets the text only; a running scroll keeps its old width until startScroll measures again.
     */
    public void setContext(String content) {
        setText(content);
    }

    public void setMarqueeListener(onMarqueeStatusListener listener) {
        mMarqueeListener = listener;
    }

    public void startScroll() {
        stopScroll();
        // Needs the view laid out: before layout getWidth is 0 and the text starts at the left
        // edge. With a 300 px view and 500 px text, scrollX goes from -300 to 500 over 800 × 8 =
        // 6400 ms.
        int textWidth = (int) getPaint().measureText(getText().toString());
        int viewWidth = getWidth();
        mScrollAnimator = ValueAnimator.ofInt(-viewWidth, textWidth);
        mScrollAnimator.setDuration((long) (textWidth + viewWidth) * MILLIS_PER_PX);
        mScrollAnimator.setInterpolator(new LinearInterpolator());
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mScrollAnimator.addListener(new AnimatorListenerAdapter() {
            // One flag per run, because a ValueAnimator also calls onAnimationEnd after a cancel.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && mMarqueeListener != null) {
                    mMarqueeListener.onStop();
                }
            }
        });
        mScrollAnimator.start();
    }

    public void stopScroll() {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
        // Returns the text to its resting position, showing it from the start.
        scrollTo(0, 0);
    }

    public interface onMarqueeStatusListener {
        void onStop();
    }
}
