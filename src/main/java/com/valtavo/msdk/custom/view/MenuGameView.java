/*
 * Shows a floating image ball whose size, picture and tap URL come from the game outer config, and
 * lets the user drag it inside a RelativeLayout. All position state lives in the margin fields,
 * which touch handling, the tuck handler and autoEdge each rewrite and then push into the view's
 * layout params. Message 0 on the handler tucks the ball half off-screen 3000 ms later; touch-down
 * removes it, and each release or cancel queues it again. A tap starts BrowserActivity, and
 * onDestroyView drops pending messages and the image request.
 */
package com.valtavo.msdk.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuBallMoveCallback;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * Margins are offsets from the parent RelativeLayout's top-left corner; the screen size passed to
 * the constructor only seeds the preset position, and touch-down and autoEdge replace it with the
 * grandparent's measured size.
 */
public class MenuGameView extends ImageView {

    private static final String TAG = MenuGameView.class.getName();

    /**
     * Pixel size converted from the config width and height; it stays 0 when the config is
     * missing, so presets then sit flush on the edges and initMenuLocation sizes the view 0 by 0.
     */
    private int mMenuBallWidth = 0;
    private int mMenuBallHeight = 0;
    private int mMarginLeft = 0;
    private int mMarginTop = 0;
    /**
     * Set to 0 by right-side presets and to minus half the width by a right-hand tuck; no
     * left-side path changes it.
     */
    private int mMarginRight = 0;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Raw screen coordinates of the touch-down, compared with the release point to tell a tap from
     * a drag.
     */
    private int mFirstX;
    private int mFirstY;
    /**
     * Raw coordinates of the latest move or release event.
     */
    private int mLastX;
    private int mLastY;
    /**
     * Margins captured at touch-down; each move adds the total finger offset since touch-down to
     * these rather than adding per-event deltas.
     */
    private int mLastMarginLeft = 0;
    private int mLastMarginTop = 0;

    private Context mContext;
    private Paint mPaint;
    private int mLocation;

    private String mMenuBallUrl;

    private XiPuBallMoveCallback mOnBallMoveListener;

    public MenuGameView(Context context, int location, int screenWidth, int screenHeight, XiPuBallMoveCallback listener) {
        super(context);
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
        initViews(context, location);
        this.mOnBallMoveListener = listener;
    }

    private void initViews(Context context, int location) {
        this.mContext = context;
        this.mLocation = location;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);
        reset();
    }

    /**
     * Order matters: the size must come from the config before initCoordinate subtracts it and
     * initMenuLocation builds the sized params. Each call queues another tuck message without
     * removing one already pending.
     */
    public void reset() {
        initMenuBall();
        initCoordinate();
        initMenuLocation();
        mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * With no config it returns before touching size or URL, so earlier values (0 on the first
     * run) stay. It is called again after taps and tucks, and the ALL disk cache strategy lets
     * those repeat loads come from the disk cache.
     */
    private void initMenuBall() {
        ConfigModel configModel = ParamUtil.getConfigModel();
        if (configModel == null || configModel.getGame_outer_config() == null) {
            SOLogUtil.e(TAG, "initMenuBall() getGame_outer_config is null");
            return;
        }
        mMenuBallWidth = SODensityUtil.fromPxWidth(mContext, configModel.getGame_outer_config().getWidth());
        mMenuBallHeight = SODensityUtil.fromPxWidth(mContext, configModel.getGame_outer_config().getHeight());
        mMenuBallUrl = configModel.getGame_outer_config().getImage();

        Glide.with(mContext)
                .load(mMenuBallUrl)
                .override(mMenuBallWidth, mMenuBallHeight)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(this);
    }

    /**
     * Example: on a 1080x1920 parent with a 150x150 ball, RIGHT_CENTER gives left 930 and top
     * 960-75=885, while RIGHT_TOP_CENTER centres it a quarter down, top 480-75=405. Any other
     * location throws, so callers must pass one of these seven constants.
     */
    private void initCoordinate() {
        switch (mLocation) {
            case XiPuSDK.LEFT_TOP:
                mMarginLeft = 0;
                mMarginTop = 0;
                break;
            case XiPuSDK.LEFT_CENTER:
                mMarginLeft = 0;
                mMarginTop = mScreenHeight / 2 - mMenuBallHeight / 2;
                break;
            case XiPuSDK.LEFT_BOTTOM:
                mMarginLeft = 0;
                mMarginTop = mScreenHeight - mMenuBallHeight;
                break;
            case XiPuSDK.RIGHT_TOP:
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginTop = 0;
                mMarginRight = 0;
                break;
            case XiPuSDK.RIGHT_CENTER:
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginTop = mScreenHeight / 2 - mMenuBallHeight / 2;
                mMarginRight = 0;
                break;
            case XiPuSDK.RIGHT_BOTTOM:
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginTop = mScreenHeight - mMenuBallHeight;
                mMarginRight = 0;
                break;
            case XiPuSDK.RIGHT_TOP_CENTER:
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginTop = mScreenHeight / 4 - mMenuBallHeight / 2;
                mMarginRight = 0;
                break;
            default:
                throw new RuntimeException("Params Error in position");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RelativeLayout.LayoutParams layoutParams = null;
        int action = event.getAction();
        switch (action) {
            // Cancels the pending tuck and pulls a tucked ball fully back to its side before the
            // drag starts, using the same half-width test the tuck handler used.
            case MotionEvent.ACTION_DOWN:
                mBallHideHandler.removeMessages(0);
                layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
                if (mMarginLeft <= mScreenWidth / 2) {
                    mMarginLeft = 0;
                } else {
                    mMarginLeft = mScreenWidth - mMenuBallWidth;
                }
                layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                this.setLayoutParams(layoutParams);

                initMenuBall();

                // Refreshes the bounds from the grandparent so drags clamp to its current size;
                // with no parent the previous values stay.
                RelativeLayout viewParent = (RelativeLayout) getParent();
                if (viewParent != null) {
                    ViewGroup xiPuLayout = (ViewGroup) viewParent.getParent();
                    mScreenWidth = xiPuLayout.getWidth();
                    mScreenHeight = xiPuLayout.getHeight();
                }
                mFirstX = (int) event.getRawX();
                mFirstY = (int) event.getRawY();
                mLastMarginLeft = mMarginLeft;
                mLastMarginTop = mMarginTop;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at x=500 with left 0, moving to x=620 gives left 120; on a
                // 1080-wide parent with a 150 ball, moving far right clamps left to 930.
                int xEvent = (int) event.getRawX() - mFirstX;
                int yEvent = (int) event.getRawY() - mFirstY;
                mMarginLeft = mLastMarginLeft + xEvent;
                mMarginTop = mLastMarginTop + yEvent;
                if (mMarginLeft <= 0) {
                    mMarginLeft = 0;
                } else if (mMarginLeft + mMenuBallWidth >= mScreenWidth) {
                    mMarginLeft = mScreenWidth - mMenuBallWidth;
                }
                if (mMarginTop <= 0) {
                    mMarginTop = 0;
                } else if (mMarginTop + mMenuBallHeight >= mScreenHeight) {
                    mMarginTop = mScreenHeight - mMenuBallHeight;
                }
                layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
                layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                this.setLayoutParams(layoutParams);
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                // A tap (barely moved) opens the game, otherwise the ball snaps to the nearest edge
                if (Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8) {
                    showGameView();
                    initMenuBall();
                    mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                    autoEdge();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture opens nothing; the ball tucks again 3 s later.
                mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                break;
        }
        // Consuming every action, ACTION_DOWN included, is what keeps the gesture's later MOVE and
        // UP events coming to this view.
        return true;
    }

    /**
     * Reads the open URL and orientation from the current config on each tap rather than from
     * stored fields.
     */
    private void showGameView() {
        Intent intent = new Intent(getContext(), BrowserActivity.class);
        intent.putExtra("url", ParamUtil.getConfigModel().getGame_outer_config().getOpen_url());
        intent.putExtra("is_close_view", true);
        intent.putExtra("mini_game_task", true);
        intent.putExtra("orientation", ParamUtil.getConfigModel().getGame_outer_config().getOrientation());
        getContext().startActivity(intent);
    }

    // Moves the ball half off-screen at the nearest side edge
    private Handler mBallHideHandler = new Handler() {
        // Only message 0 is handled. Example: width 1080, ball 150: left 930 is past 540, so left
        // becomes 1080-75=1005 and the right margin -75; left 200 becomes -75 instead.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) MenuGameView.this.getLayoutParams();
                if (mMarginLeft <= mScreenWidth / 2) {
                    mMarginLeft = 0 - mMenuBallWidth / 2;
                    layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    MenuGameView.this.setLayoutParams(layoutParams);
                } else {
                    mMarginLeft = mScreenWidth - mMenuBallWidth / 2;
                    mMarginRight = 0 - mMenuBallWidth / 2;
                    layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    MenuGameView.this.setLayoutParams(layoutParams);
                }
                initMenuBall();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds fresh params sized to the ball and anchored top-left, so every margin is an offset
     * from the parent's corner; touch and tuck code later casts and edits these same params.
     */
    private void initMenuLocation() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mMenuBallWidth, mMenuBallHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        this.setLayoutParams(params);
    }

    /**
     * Snaps horizontally only; the dragged top margin is kept. Bounds are refreshed from the
     * grandparent as on touch-down. Example: width 1080, ball 150: left 600 becomes 930, left 400
     * becomes 0.
     */
    public void autoEdge() {
        ViewGroup viewParent = (ViewGroup) ((RelativeLayout) getParent()).getParent();
        if (viewParent == null) {
            return;
        }
        mScreenWidth = viewParent.getWidth();
        mScreenHeight = viewParent.getHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        if (mMarginLeft <= mScreenWidth / 2) {
            mMarginLeft = 0;
        } else {
            mMarginLeft = mScreenWidth - mMenuBallWidth;
        }
        layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        this.setLayoutParams(layoutParams);
    }

    public void onDestroyView() {
        // Drops a queued tuck, whose image load would reach the destroyed Activity.
        mBallHideHandler.removeCallbacksAndMessages(null);
        try {
            // Cancels the image request bound to this view; a failure is logged, not thrown, so
            // teardown goes on.
            Glide.with(mContext).clear(MenuGameView.this);
        } catch (Exception e) {
            SOLogUtil.e(XiPuUtil.TAG, "onDestroyView() Exception: " + e.getMessage());
        }
    }

}
