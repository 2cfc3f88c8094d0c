/*
 * A floating menu ball: an ImageView placed inside a RelativeLayout by its left, top and right
 * margins, which opens fully on touch and, 3 s later, tucks half of itself past the nearer screen
 * edge. reset() loads the unfold image, takes the start margins from the saved location or the
 * location constant, applies the layout params and queues the collapse message. Touch handling
 * drags the ball within the bounds of the parent's parent. A small movement counts as a tap and
 * opens the navigate dialog; otherwise the ball snaps to the nearer side, and either way the
 * margins go to the move callback. The margin and size fields are shared by the handler, the touch
 * code and autoEdge, and the casts assume the direct parent is a RelativeLayout.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuBallMoveCallback;
import com.valtavo.msdk.custom.dialog.XiPuNavigateDialog;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * Function：可动态更改大小和图样的悬浮球
 */
public class MenuBallDynamicView extends ImageView {
    private static final String TAG = MenuBallDynamicView.class.getCanonicalName();
    /**
     * Expected to be one of the XiPuSDK position constants; any other value throws in
     * initCoordinate unless a saved location exists.
     */
    private int mLocation;
    private Context mContext;
    private Paint mPaint;
    private XiPuNavigateDialog mXiPuNavigateDialog;
    private String mMenuBallUrl;
    /**
     * Pixel size of the current image, recomputed on every initMenuBall call from the 60 default
     * or the config's fold/unfold size.
     */
    private int mMenuBallWidth = 0;
    private int mMenuBallHeight = 0;

    /**
     * Margins applied to the RelativeLayout params; every setMargins call here passes 0 as the
     * bottom margin.
     */
    private int mMarginLeft = 0;
    private int mMarginTop = 0;
    private int mMarginRight = 0;
    /**
     * Bounds come from the constructor at first, then are refreshed from the parent's parent on
     * touch down and in autoEdge.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Raw screen position at ACTION_DOWN, used both as the drag origin and for the tap test on
     * ACTION_UP.
     */
    private int mFirstX;
    private int mFirstY;
    private int mLastX;
    private int mLastY;
    /**
     * Margins at ACTION_DOWN; each MOVE adds its total offset to these rather than to the previous
     * position.
     */
    private int mLastMarginLeft = 0;
    private int mLastMarginTop = 0;
    private boolean mIsDefault;// 为 true 时渲染展开的图片
    /**
     * Created with the looper of the thread that builds the view; message 0 is the delayed
     * collapse.
     */
    private Handler mBallHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                // The side is chosen by the left margin. With width 1080 and ball 150, left 400
                // becomes -75 (half hidden on the left), while left 700 becomes 1005 with right
                // margin -75.
                if (mMarginLeft <= (mScreenWidth / 2)) {
                    mMarginLeft = 0 - (mMenuBallWidth / 2);
                    params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    setLayoutParams(params);
                } else {
                    mMarginLeft = mScreenWidth - (mMenuBallWidth / 2);
                    mMarginRight = 0 - (mMenuBallWidth / 2);
                    params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    setLayoutParams(params);
                }
                // 切换为收起的样式
                initMenuBall(false);
            }
            super.handleMessage(msg);
        }
    };
    private XiPuBallMoveCallback mOnBallMoveListener;

    /**
     * The passed screen size is used for the initial placement until the first touch replaces it
     * with the root's measured size.
     */
    public MenuBallDynamicView(Context context, int location, int screenWidth, int screenHeight, XiPuBallMoveCallback onBallMoveListener) {
        super(context);
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        initViews(context, location, onBallMoveListener);
    }

    private void initViews(Context context, int location, XiPuBallMoveCallback onBallMoveListener) {
        mContext = context;
        mLocation = location;
        // 透明画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);
        mOnBallMoveListener = onBallMoveListener;
        reset();
    }

    /**
     * 渲染悬浮球、定位悬浮球，并延时收起
     */
    public void reset() {
        initMenuBall(true);
        initCoordinate();
        initMenuLocation();
        mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * 渲染悬浮球大小、图片来源
     *
     * @param isDefault 展开
     */
    private void initMenuBall(boolean isDefault) {
        mIsDefault = isDefault;
        // These 60-based sizes remain when the config is absent or closed; in that branch no image
        // is loaded here.
        mMenuBallWidth = SODensityUtil.fromPxWidth(mContext, 60);
        mMenuBallHeight = SODensityUtil.fromPxWidth(mContext, 60);
        ConfigModel configModel = ParamUtil.getConfigModel();
        if (null != configModel && null != configModel.getBall_config() && configModel.getBall_config().isOpen()) {
            // 渲染悬浮球图片
            if (isDefault) {
                mMenuBallUrl = configModel.getBall_config().getImages().getUnfold().getUrl();
                mMenuBallWidth = SODensityUtil.fromPxWidth(mContext, configModel.getBall_config().getImages().getUnfold().getWidth());
                mMenuBallHeight = SODensityUtil.fromPxWidth(mContext, configModel.getBall_config().getImages().getUnfold().getHeight());
            } else {
                mMenuBallUrl = configModel.getBall_config().getImages().getFold().getUrl();
                mMenuBallWidth = SODensityUtil.fromPxWidth(mContext, configModel.getBall_config().getImages().getFold().getWidth());
                mMenuBallHeight = SODensityUtil.fromPxWidth(mContext, configModel.getBall_config().getImages().getFold().getHeight());
            }
            SOLogUtil.d(XiPuUtil.TAG, "mMenuBallUrl: " + mMenuBallUrl);
            // The override size matches the fold or unfold dimensions chosen just above, so Glide
            // decodes at the ball's own size.
            Glide.with(mContext)
                    .load(mMenuBallUrl)
                    .override(mMenuBallWidth, mMenuBallHeight)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Reads the field rather than the argument, so the fallback follows
                            // the most recent fold/unfold state; returning false lets Glide
                            // continue its normal handling of the target.
                            setLocalMenuBall(mIsDefault);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The loaded drawable is also set as the background; returning false
                            // still lets into(this) set it on the target.
                            setBackground(resource);
                            return false;
                        }
                    })
                    .into(this);
        } else {
            SOLogUtil.e(TAG, "initMenuBall() ball config isopen = false");
        }
    }

    /**
     * Function：加载本地悬浮球图片，网络图片渲染失败情况下使用
     */
    private void setLocalMenuBall(boolean isDefault) {
        int resourceId = 0;
        // Checked in order: sdk type "rw", then "yw", then UI style 5, then the default set; the
        // press image is used when expanded and the normal image when collapsed.
        if (ParamUtil.getSdkType().equals("rw")) {
            resourceId = isDefault ? XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_press_rw") : XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_normal_rw");
        } else if (ParamUtil.getSdkType().equals("yw")) {
            resourceId = isDefault ? XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_press_yw") : XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_normal_yw");
        } else if (ParamUtil.getSdkUI() == 5) {// UI样式 橘黄
            resourceId = isDefault ? XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_bubble_press") : XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_bubble_normal");
        } else {
            resourceId = isDefault ? XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_press") : XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_normal");
        }
        setBackgroundResource(resourceId);
    }

    /**
     * Function：渲染悬浮球坐标，位于缓存位置或预设位置
     */
    private void initCoordinate() {
        // A saved location wins outright, so mLocation is neither read nor validated in that case.
        MenuLocationModel menuLocationModel = SPUtil.getSpMenuLocation();
        if (menuLocationModel != null) {
            mMarginLeft = menuLocationModel.getLeft();
            mMarginTop = menuLocationModel.getTop();
            mMarginRight = menuLocationModel.getRight();
            return;
        }
        // The left-side cases leave mMarginRight at whatever value it already holds.
        switch (mLocation) {
            case XiPuSDK.LEFT_TOP: // 左上
                mMarginTop = 0;
                mMarginLeft = 0;
                break;
            case XiPuSDK.LEFT_CENTER: // 左中
                mMarginLeft = 0;
                // Centered vertically, e.g. height 1920 and ball 150 gives 960 - 75 = 885.
                mMarginTop = (mScreenHeight / 2) - (mMenuBallHeight / 2);
                break;
            case XiPuSDK.LEFT_BOTTOM: // 左下
                mMarginLeft = 0;
                mMarginTop = mScreenHeight - (mMenuBallHeight);
                break;
            case XiPuSDK.RIGHT_TOP: // 右上
                mMarginTop = 0;
                // The right side is reached through the left margin, e.g. 1080 - 150 = 930,
                // because the params align to the parent's left.
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginRight = 0;
                break;
            case XiPuSDK.RIGHT_CENTER: // 右中
                mMarginTop = (mScreenHeight / 2) - (mMenuBallHeight / 2);
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginRight = 0;
                break;
            case XiPuSDK.RIGHT_BOTTOM: // 右下
                mMarginTop = mScreenHeight - mMenuBallHeight;
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginRight = 0;
                break;
            default:
                throw new RuntimeException("Params Error in position");
        }
    }

    /**
     * Function：按下时记录坐标，滑动时更新坐标，松开后打开导航窗口或靠边，并通过回调保存坐标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Cancels any pending collapse so the ball cannot fold during a press or drag.
                mBallHideHandler.removeMessages(0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                // Same midpoint test as the collapse, but it brings a half-hidden ball fully back
                // on screen on its current side.
                if (mMarginLeft <= (mScreenWidth / 2)) {
                    mMarginLeft = 0;
                    params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    setLayoutParams(params);
                } else {
                    mMarginLeft = mScreenWidth - mMenuBallWidth;
                    params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    setLayoutParams(params);
                }
                // 按下变换
                initMenuBall(true);
                // The bounds used for clamping are taken from the RelativeLayout's own parent, not
                // from the display.
                RelativeLayout layout = (RelativeLayout) getParent();
                if (null != layout) {
                    ViewGroup root = (ViewGroup) layout.getParent();
                    mScreenWidth = root.getWidth();
                    mScreenHeight = root.getHeight();
                }
                mFirstX = (int) event.getRawX();
                mFirstY = (int) event.getRawY();
                mLastMarginLeft = mMarginLeft;
                mLastMarginTop = mMarginTop;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Offset from the press point: down at raw x 500 and now at 620 gives 120, so a
                // left margin of 0 at down becomes 120.
                int currentX = (int) event.getRawX() - mFirstX;
                int currentY = (int) event.getRawY() - mFirstY;
                mMarginLeft = mLastMarginLeft + currentX;
                mMarginTop = mLastMarginTop + currentY;
                // Clamped so the whole ball stays inside the bounds, e.g. width 1080 and ball 150
                // cap the left margin at 930.
                if (mMarginLeft <= 0) {
                    mMarginLeft = 0;
                } else if ((mMarginLeft + mMenuBallWidth) >= mScreenWidth) {
                    mMarginLeft = mScreenWidth - mMenuBallWidth;
                }
                if (mMarginTop <= 0) {
                    mMarginTop = 0;
                } else if (mMarginTop + mMenuBallHeight >= mScreenHeight) {
                    mMarginTop = mScreenHeight - mMenuBallHeight;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                this.setLayoutParams(params);

                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                // 位移很小时视为点击，打开导航窗口
                if (Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8) {
                    showNavigateDialog();
                    // Keeps the expanded image while the dialog is shown and queues the collapse
                    // for 3 s later.
                    initMenuBall(true);
                    mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                    // The snap happens now and the half-hide follows from the message queued just
                    // above.
                    autoEdge();
                }
                // 回调保存位置
                if (mOnBallMoveListener != null) {
                    // Reports the margins after any snap; after a tap these are the values set on
                    // ACTION_DOWN.
                    mOnBallMoveListener.onSaveLocation(mMarginLeft, mMarginTop, mMarginRight, 0);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture opens nothing; the ball collapses again 3 s later.
                mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                break;
            }
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    /**
     * Function：点击开启网页
     */
    private void showNavigateDialog() {
        if (null == mContext) {
            return;
        }
        // The dialog is built once and reused; a reused dialog reloads its default URL before it
        // is shown again.
        if (null == mXiPuNavigateDialog) {
            mXiPuNavigateDialog = new XiPuNavigateDialog(mContext);
        } else {
            mXiPuNavigateDialog.loadDefaultUrl();
        }
        mXiPuNavigateDialog.show();
    }

    /**
     * Function：获取导航窗口
     */
    public XiPuNavigateDialog getNavigateDialog() {
        return mXiPuNavigateDialog;
    }

    /**
     * Function：以父布局左上角为基准定位悬浮球
     */
    private void initMenuLocation() {
        // The size comes from the current ball fields, and aligning to the parent's top-left makes
        // the margins offsets from that corner.
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(mMenuBallWidth, mMenuBallHeight);
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT); // 与父布局左边对齐
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);// 与父布局顶部对齐
        menuParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        setLayoutParams(menuParams);
    }

    /**
     * Function：立即移动到靠近屏幕的一侧
     */
    public void autoEdge() {
        // Returns without snapping when the view is detached or its parent has no parent of its
        // own.
        RelativeLayout layout = (RelativeLayout) getParent();
        if (null == layout) {
            return;
        }
        ViewGroup root = (ViewGroup) layout.getParent();
        if (null == root) {
            return;
        }
        mScreenWidth = root.getWidth();
        mScreenHeight = root.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // Snaps fully visible to the nearer side: left 0, or width minus ball width.
        if (mMarginLeft <= (mScreenWidth / 2)) {
            mMarginLeft = 0;
            params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
            setLayoutParams(params);
        } else {
            mMarginLeft = mScreenWidth - mMenuBallWidth;
            params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
            setLayoutParams(params);
        }
    }

    /**
     * Function：页面销毁时
     */
    public void onDestroyView() {
        // A collapse still queued would load an image for the destroyed screen.
        mBallHideHandler.removeCallbacksAndMessages(null);
        // Cancels any pending Glide load for this view; Glide.with can throw when given an
        // Activity that is already destroyed, so the failure is logged instead of propagated.
        try {
            Glide.with(mContext).clear(this);
        } catch (Exception e) {
            SOLogUtil.e(TAG, "onDestroyView() Exception: " + e.getMessage());
        }
    }
}
