/*
 * Places a fixed-size red-bag bubble inside a RelativeLayout, using margins stored by SPUtil when
 * present and otherwise one of six preset positions. All position state lives in the margin
 * fields, which touch handling, autoEdge and the tuck handler each rewrite and push into the
 * layout params. After each release the final margins go to the callback's onSaveLocation. The
 * background shows the normal bubble while fully visible and a side-specific image once tucked.
 * The navigate dialog is created on the first tap and kept; onDestroyView removes queued tuck
 * messages.
 */
package com.valtavo.msdk.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuBallMoveCallback;
import com.valtavo.msdk.custom.dialog.XiPuRedNavigateDialog;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * Floating red-bag ball with a fixed square size. It starts at the saved position when one exists,
 * can be dragged, snaps to the edge on release, and tucks half off-screen after 3000 ms without
 * touch, swapping its background for the tucked side. A tap opens its navigate dialog.
 */
public class MenuRedBagBallView extends ImageView {

    /**
     * Resource id of the normal bubble image, looked up by name in mipmap each time reset runs.
     */
    private int xp_bubble_normal;
    private int xp_bubble_press;
    /**
     * Width and height of the square ball: 60 passed through SODensityUtil.fromPxWidth, set in
     * initViews before reset needs it.
     */
    private int mBallsize = 0;
    private int mMarginLeft = 0;
    private int mMarginTop = 0;
    /**
     * Restored from the saved location, set to 0 by right presets and to minus half the ball by a
     * right tuck; left-side paths leave it unchanged.
     */
    private int mMarginRight = 0;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Raw touch-down coordinates, compared with the release point to tell a tap from a drag.
     */
    private int mFirstX;
    private int mFirstY;
    private int mLastX;
    private int mLastY;
    /**
     * Margins at touch-down; each move offsets these by the total finger travel since touch-down.
     */
    private int mLastMarginLeft = 0;
    private int mLastMarginTop = 0;

    private float mRadius = 12;

    private Context mContext;
    private Paint mPaint;
    private int mLocation;

    /**
     * Belongs to this view, and so to its Activity; reused across opens.
     */
    private XiPuRedNavigateDialog mXiPuRedNavigateDialog;
    /**
     * Gets the margins after every ACTION_UP; when null, saving is simply skipped.
     */
    private XiPuBallMoveCallback mXiPuBallMoveCallback;

    /**
     * The screen size passed here only feeds the preset positions; touch-down and autoEdge replace
     * it with the grandparent's measured size.
     */
    public MenuRedBagBallView(Context context, int location, int screenWidth, int screenHeight, XiPuBallMoveCallback callback) {
        super(context);
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
        initViews(context, location);
        this.mXiPuBallMoveCallback = callback;
    }

    private void initViews(Context context, int location) {
        this.mContext = context;
        this.mLocation = location;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);
        mBallsize = SODensityUtil.fromPxWidth(mContext, 60);
        reset();
    }

    /**
     * initCoordinate must run before setLocation, which copies the margins into new params. Each
     * call queues one more tuck message without removing one already pending.
     */
    public void reset() {
        initCoordinate();
        setLocation();
        xp_bubble_normal = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_bubble_normal_redbag");
        this.setBackgroundResource(xp_bubble_normal);
        ghostViewHandler.sendEmptyMessageDelayed(0, 3000);
    }

    private void initCoordinate() {
        // A saved location takes precedence over the configured position
        MenuLocationModel menuLocationModel = SPUtil.getSpMenuLocation();
        // The saved margins are used as stored, without clamping to the current screen, and this
        // branch skips the switch, so an unknown location does not throw here.
        if (menuLocationModel != null) {
            mMarginLeft = menuLocationModel.getLeft();
            mMarginTop = menuLocationModel.getTop();
            mMarginRight=menuLocationModel.getRight();
        } else {
            // Example: 1080x1920 screen with a 180 px ball: RIGHT_BOTTOM gives left 900 and top
            // 1740, LEFT_CENTER gives top 960-90=870. Unknown locations throw.
            switch (mLocation) {
                case XiPuSDK.LEFT_TOP:
                    mMarginLeft = 0;
                    mMarginTop = 0;
                    break;
                case XiPuSDK.LEFT_CENTER:
                    mMarginLeft = 0;
                    mMarginTop = mScreenHeight / 2 - mBallsize / 2;
                    break;
                case XiPuSDK.LEFT_BOTTOM:
                    mMarginLeft = 0;
                    mMarginTop = mScreenHeight - mBallsize;
                    break;
                case XiPuSDK.RIGHT_TOP:
                    mMarginLeft = mScreenWidth - mBallsize;
                    mMarginTop = 0;
                    mMarginRight = 0;
                    break;
                case XiPuSDK.RIGHT_CENTER:
                    mMarginLeft = mScreenWidth - mBallsize;
                    mMarginTop = mScreenHeight / 2 - mBallsize / 2;
                    mMarginRight = 0;
                    break;
                case XiPuSDK.RIGHT_BOTTOM:
                    mMarginLeft = mScreenWidth - mBallsize;
                    mMarginTop = mScreenHeight - mBallsize;
                    mMarginRight = 0;
                    break;
                default:
                    throw new RuntimeException("Params Error in position");
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RelativeLayout.LayoutParams layoutParams = null;
        int action = event.getAction();
        switch (action) {
            // Cancels the pending tuck, brings a tucked ball back to its side edge and restores
            // the normal image the tuck replaced.
            case MotionEvent.ACTION_DOWN:
                ghostViewHandler.removeMessages(0);
                layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
                if (mMarginLeft <= mScreenWidth / 2) {
                    mMarginLeft = 0;
                } else {
                    mMarginLeft = mScreenWidth - mBallsize;
                }
                layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                this.setLayoutParams(layoutParams);
                this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_bubble_normal_redbag"));

                // Bounds come from the grandparent, the same view autoEdge measures.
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
                // Example: down at y=400 with top 300, moving to y=250 gives top 150; moving above
                // the screen clamps top to 0, and below it to screen height minus the ball.
                int xEvent = (int) event.getRawX() - mFirstX;
                int yEvent = (int) event.getRawY() - mFirstY;
                mMarginLeft = mLastMarginLeft + xEvent;
                mMarginTop = mLastMarginTop + yEvent;
                if (mMarginLeft <= 0) {
                    mMarginLeft = 0;
                } else if (mMarginLeft + mBallsize >= mScreenWidth) {
                    mMarginLeft = mScreenWidth - mBallsize;
                }
                if (mMarginTop <= 0) {
                    mMarginTop = 0;
                } else if (mMarginTop + mBallsize >= mScreenHeight) {
                    mMarginTop = mScreenHeight - mBallsize;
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
                // A tap (barely moved) opens the dialog, otherwise the ball snaps to the nearest edge
                if (Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8) {
                    // The ball keeps the snapped position from touch-down; the dialog opens before
                    // the tuck is queued again.
                    showNavigateDialog();
                    this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_bubble_normal_redbag"));
                    ghostViewHandler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    ghostViewHandler.sendEmptyMessageDelayed(0, 3000);
                    autoEdge();
                }
                // Runs for taps and drags alike: after a drag the margins are the snapped edge
                // ones, after a tap the touch-down ones. The bottom margin is always reported as
                // 0.
                if (mXiPuBallMoveCallback != null) {
                    mXiPuBallMoveCallback.onSaveLocation(mMarginLeft, mMarginTop, mMarginRight, 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture opens nothing; the ball tucks again 3 s later.
                ghostViewHandler.sendEmptyMessageDelayed(0, 3000);
                break;
        }
        // Returning true for every action keeps the gesture's later MOVE and UP events coming to
        // this view.
        return true;
    }

    // Moves the ball half off-screen at the nearest side edge
    private Handler ghostViewHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Example: width 1080, ball 180: left 300 is at most 540, so left becomes -90 with the
            // left tuck image; left 900 becomes 990 with right margin -90 and the right tuck
            // image. The normal image returns on the next touch-down.
            if (msg.what == 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) MenuRedBagBallView.this.getLayoutParams();
                if (mMarginLeft <= mScreenWidth / 2) {
                    mMarginLeft = 0 - mBallsize / 2;
                    layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    MenuRedBagBallView.this.setLayoutParams(layoutParams);
                    MenuRedBagBallView.this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cicle_red_bag"));
                } else {
                    mMarginLeft = mScreenWidth - mBallsize / 2;
                    mMarginRight = 0 - mBallsize / 2;
                    layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    MenuRedBagBallView.this.setLayoutParams(layoutParams);
                    MenuRedBagBallView.this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_right"));
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The dialog is built from mContext on the first tap and kept; later taps call loadDefaultUrl
     * on the same instance before showing it again.
     */
    private void showNavigateDialog() {
        if (mContext == null) {
            Log.d(XiPuUtil.TAG, "mContext is null");
            return;
        }
        if (mXiPuRedNavigateDialog == null) {
            mXiPuRedNavigateDialog = new XiPuRedNavigateDialog(mContext);
        } else {
            mXiPuRedNavigateDialog.loadDefaultUrl();
        }
        mXiPuRedNavigateDialog.show();
    }

    /**
     * Null until the first tap has created the dialog.
     */
    public XiPuRedNavigateDialog getRedNavigateDialog() {
        return mXiPuRedNavigateDialog;
    }

    /**
     * Fresh params anchored top-left make every margin an offset from the parent's corner; touch
     * and tuck code later edits these same params.
     */
    private void setLocation() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBallsize, mBallsize);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        this.setLayoutParams(params);
    }

    /**
     * Snaps horizontally only; the dragged top margin is kept. Example: width 1080, ball 180: left
     * 560 is past 540, so it becomes 900; left 500 becomes 0.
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
            mMarginLeft = mScreenWidth - mBallsize;
        }
        layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        this.setLayoutParams(layoutParams);
    }

    public void onDestroyView() {
        // Removes every queued tuck message so none runs after teardown; a failure while clearing
        // the image is logged rather than thrown.
        ghostViewHandler.removeCallbacksAndMessages(null);
        try {
            Glide.with(mContext).clear(MenuRedBagBallView.this);
        } catch (Exception e) {
            SOLogUtil.e(XiPuUtil.TAG, "onDestroyView() Exception: " + e.getMessage());
        }
    }
}
