/*
 * Shows a floating ball that the user can drag, placed inside a RelativeLayout by its left, top
 * and right margins. On construction it loads the skin images, puts the ball at the saved location
 * or at one of six preset spots, builds a horizontal menu strip, and queues a tuck for 3 seconds
 * later. A drag moves the ball within the bounds of its parent's parent. A release that has barely
 * moved opens the menu popup; any other release snaps the ball to the nearer side. Both cases
 * report the margins to the move callback. Message 0 on the handler tucks the ball half off the
 * nearer edge, and it is posted and removed around gestures, the menu and teardown.
 */
package com.valtavo.msdk.custom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuBallMoveCallback;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuBallImageView extends ImageView {

    /**
     * Used as the log tag when teardown fails.
     */
    public static final String TAG = MenuBallImageView.class.getName();

    /**
     * Created on the first menu open and reused after that, so it stays null until the ball is
     * first tapped; every dismiss path checks for null for that reason.
     */
    public PopupWindow popupWindow = null;
    /**
     * The menu inside the strip, created in setupMenuItem and set up again with fresh data and
     * orientation on each open.
     */
    private MenuLayout menuLayout;
    //拖动点击
    private int mFirstX, mFirstY, mLastX, mLastY;
    /**
     * Margins captured at ACTION_DOWN; each move adds the total pointer offset since the press to
     * these, so the errors of single moves do not add up.
     */
    private int mLastMarginLeft, mLastMarginTop;
    // 按钮大小
    private int mBallSize = 0;
    // 拖放位置
    private int mMarginLeft = 0;
    private int mMarginTop = 0;
    private int mMarginRight = 0;
    Drawable drawableLeftBg;
    Drawable drawableRightBg;
    private LinearLayout mMenuLayout;
    //位置
    private int mLocation;
    private Context mContext;
    private Paint mPaint;
    //屏幕高度
    private int mScreenHeight;
    /**
     * Bounds for clamping and for choosing a side. They start from the constructor arguments and
     * are refreshed from the size of the parent's parent on each press and in autoEdge.
     */
    private int mScreenWidth;
    int xp_bubble_press;
    int xp_bubble_normal;
    /**
     * Static, so all instances share it; it holds exactly the two end icons of the latest strip,
     * the left one at index 0 and the right one at index 1.
     */
    private static List<ImageView> mMenuImg = new ArrayList<>();
    private XiPuBallMoveCallback mOnBallMoveListener;
    /**
     * Message what 0 means tuck. It is posted 3 s after reset, after a drag, after a cancel and
     * after the menu closes, and a press removes it.
     */
    private Handler mBallHideHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                //移动到边缘
                if (mMarginLeft <= mScreenWidth / 2) {
                    mMarginLeft = 0 - (mBallSize / 2);
                } else {
                    mMarginLeft = mScreenWidth - (mBallSize / 2);
                    mMarginRight = 0 - (mBallSize / 2);
                }
                params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                setLayoutParams(params);
                // The normal image marks the tucked state; the press image is shown whenever the
                // ball is active.
                setBackgroundResource(xp_bubble_normal);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * positon must be one of the six XiPuSDK position constants when no location is saved, or
     * initCoordinate throws; the listener is stored only after initView, which reports nothing.
     */
    public MenuBallImageView(Context context, int positon, int screenWidth, int screenHeight, XiPuBallMoveCallback listener) {
        super(context);
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
        initView(context, positon);
        this.mOnBallMoveListener = listener;
    }

    private void initView(Context context, int positon) {
        mContext = context;
        mLocation = positon;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);
        // Width and height of the ball in pixels, from a base of 60 passed through
        // SODensityUtil.fromPxWidth.
        mBallSize = SODensityUtil.fromPxWidth(mContext, 60);
        //加载默认的资源
        initResID();
        //初始化坐标
        reset();
        //初始化菜单列表
        setMenuLayout();
    }

    /**
     * 设置悬浮球按钮坐标
     */
    public void reset() {
        //初始化坐标
        initCoordinate();
        //设置悬浮球位置
        setBallDefaultLocation();

        // The ball starts in the active look; the tuck 3 s later switches it to the normal one.
        setBackgroundResource(xp_bubble_press);
        //延时发消息自动靠边
        mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
    }

    private void initResID() {
        // mutate gives these drawables their own state, so changing them as menu backgrounds
        // leaves other users of the same resource unaffected.
        drawableLeftBg = getResources().getDrawable(XiPuUtil.selectFindRes(mContext, "drawable", "xp_menu_left_bg")).mutate();
        drawableRightBg = getResources().getDrawable(XiPuUtil.selectFindRes(mContext, "drawable", "xp_menu_right_bg")).mutate();
        xp_bubble_press = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_press");
        xp_bubble_normal = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_normal");

        // An sdk type of "rw" or "yw" swaps both ball images for their variants; any other value
        // keeps the defaults loaded above.
        if (ParamUtil.getSdkType().equals("rw")) {
            xp_bubble_press = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_press_rw");
            xp_bubble_normal = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_normal_rw");
        } else if (ParamUtil.getSdkType().equals("yw")) {
            xp_bubble_press = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_press_yw");
            xp_bubble_normal = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_normal_yw");
        }
    }

    //设置悬浮球位置
    private void setBallDefaultLocation() {
        // Anchored to the parent's top-left, so the margins act as absolute x and y offsets.
        RelativeLayout.LayoutParams ballParams = new RelativeLayout.LayoutParams(mBallSize, mBallSize);
        ballParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ballParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ballParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        setLayoutParams(ballParams);
    }

    //初始化左右边距
    private void initCoordinate() {
        // A saved location always takes precedence; the position argument is used only when
        // nothing is saved.
        MenuLocationModel menuLocationModel = SPUtil.getSpMenuLocation();
        if (menuLocationModel != null) {
            mMarginLeft = menuLocationModel.getLeft();
            mMarginTop = menuLocationModel.getTop();
            mMarginRight = menuLocationModel.getRight();

        } else {
            // LEFT_TOP LEFT_VERTICLE_CENTER LEFT_BOTTON RIGHT_TOP RIGHT_VERTICLE_CENTER RIGHT_BOTTON
            switch (mLocation) {
                case XiPuSDK.LEFT_TOP:
                    mMarginLeft = 0;
                    mMarginTop = 0;
                    break;
                case XiPuSDK.LEFT_CENTER:
                    mMarginLeft = 0;
                    // Example: height 1920, ball 120: top = 960 - 60 = 900, which centres the ball
                    // vertically.
                    mMarginTop = mScreenHeight / 2 - mBallSize / 2;
                    break;
                case XiPuSDK.LEFT_BOTTOM:
                    mMarginLeft = 0;
                    mMarginTop = mScreenHeight - mBallSize;
                    break;
                case XiPuSDK.RIGHT_TOP:
                    mMarginTop = 0;
                    // The right presets still place the ball through the left margin: width minus
                    // ball size puts its right edge on the screen edge.
                    mMarginLeft = mScreenWidth - mBallSize;
                    mMarginRight = 0;
                    break;
                case XiPuSDK.RIGHT_CENTER:
                    mMarginTop = mScreenHeight / 2 - mBallSize / 2;
                    mMarginLeft = mScreenWidth - mBallSize;
                    mMarginRight = 0;
                    break;
                case XiPuSDK.RIGHT_BOTTOM:
                    mMarginTop = mScreenHeight - mBallSize;
                    mMarginLeft = mScreenWidth - mBallSize;
                    mMarginRight = 0;
                    break;
                default:
                    // Thrown only when no location is saved and positon is not one of the six
                    // constants.
                    throw new RuntimeException("Params Error in position");
            }
        }
    }

    //悬浮球移动
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops a pending tuck from moving the ball under the finger.
                mBallHideHandler.removeMessages(0);
                RelativeLayout ballViewgroup = (RelativeLayout) getParent();
                //设置大小
                if (ballViewgroup != null) {
                    ViewGroup LayoutParent = (ViewGroup) ballViewgroup.getParent();
                    // Bounds are read from the parent's parent; with no parent the earlier values
                    // stay.
                    mScreenWidth = LayoutParent.getWidth();
                    mScreenHeight = LayoutParent.getHeight();
                }
                setBackgroundResource(xp_bubble_press);
                mFirstX = (int) event.getRawX();
                mFirstY = (int) event.getRawY();
                mLastMarginLeft = mMarginLeft;
                mLastMarginTop = mMarginTop;
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getRawX() - mFirstX;
                int y = (int) event.getRawY() - mFirstY;
                mMarginLeft = mLastMarginLeft + x;
                mMarginTop = mLastMarginTop + y;
                // Clamps the ball inside the bounds. Example: width 1080, ball 120, left 1000
                // gives 1120 >= 1080, so left becomes 960.
                if (mMarginLeft <= 0) {
                    mMarginLeft = 0;
                } else if (mMarginLeft + mBallSize >= mScreenWidth) {
                    mMarginLeft = mScreenWidth - mBallSize;
                }
                if (mMarginTop <= 0) {
                    mMarginTop = 0;
                } else if (mMarginTop + mBallSize >= mScreenHeight) {
                    mMarginTop = mScreenHeight - mBallSize;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                setLayoutParams(params);
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                // A tap is less than 8 px of travel on both axes. Example: press at (100,200) and
                // release at (105,203) opens the menu; release at (100,215) counts as a drag.
                if (Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8) {
                    //点击响应
                    showBallMenu();
                } else {
                    // The tuck is queued before the snap, so 3 s later it starts from the snapped
                    // side.
                    mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                    autoEdge();
                }
                // Reported for taps and drags alike, with a bottom margin of 0; after a tap the
                // values are the ones showBallMenu has just snapped.
                if (mOnBallMoveListener != null) {
                    mOnBallMoveListener.onSaveLocation(mMarginLeft, mMarginTop, mMarginRight, 0);
                }
                break;
            // A cancel leaves the ball where it was dragged and reports nothing.
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture opens nothing; the ball tucks again 3 s later.
                mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                break;
        }
        // Returning true claims the gesture from ACTION_DOWN, so the MOVE and UP events reach this
        // view.
        return true;
    }

    /**
     * 自动贴边
     */
    public void autoEdge() {
        //设置大小
        RelativeLayout ballViewgroup = (RelativeLayout) getParent();
        //拖动场景
        ViewGroup LayoutParent = (ViewGroup) ballViewgroup.getParent();
        if (LayoutParent == null) {
            return;
        }
        mScreenWidth = LayoutParent.getWidth();
        mScreenHeight = LayoutParent.getHeight();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        //贴边
        if (mMarginLeft <= mScreenWidth / 2) {
            mMarginLeft = 0;
        } else {
            mMarginLeft = mScreenWidth - mBallSize;
        }
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        setLayoutParams(params);
    }

    //菜单展示
    private void showBallMenu() {
        // If no strip was built, a tap does nothing more than leave the press image.
        if (mMenuLayout == null) {
            return;
        }
        if (popupWindow == null) {
            // Built once and then reused. Because setFocusable(false) comes after the
            // constructor's true, the popup ends up not focusable, while outside touches can still
            // close it.
            popupWindow = new PopupWindow(mMenuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            popupWindow.setAnimationStyle(XiPuUtil.selectFindRes(mContext, "style", "xp_ball_style"));
        }
        //设置悬浮球自己的可见度
        setVisibility(View.GONE);
        //更改View的位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // The same snap as autoEdge, but the right side also resets the right margin to 0, which
        // undoes a tuck's negative value.
        if (mMarginLeft <= mScreenWidth / 2) {
            mMarginLeft = 0;
        } else {
            mMarginLeft = mScreenWidth - mBallSize;
            mMarginRight = 0;
        }
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        setLayoutParams(params);
        // 弹出居左
        if (mMarginLeft <= mScreenWidth / 2) {
            mMenuLayout.setBackground(drawableLeftBg);
            if (mMarginLeft == 0) {
                menuLayout.setIsLeftOrientation(true);
            } else {
                menuLayout.setIsLeftOrientation(false);
            }
            // Reloads the menu list and current activity on each open, so changes to the list show
            // up the next time the menu opens.
            menuLayout.setActivity(XiPuUtil.mActivity).setMenuData(ParamUtil.getMenuModelList()).setMenuLayoutClickListener(new MenuLayout.OnMenuLayoutClickListener() {
                @Override
                public void onMenuClick() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }).build();
            // Only the icon on the ball's side is shown, so the image sits at the end of the strip
            // next to the edge.
            mMenuImg.get(0).setVisibility(View.VISIBLE);
            mMenuImg.get(1).setVisibility(View.GONE);
            // Shown at x 0 and at the ball's top margin, so the strip lines up with the ball's
            // row.
            popupWindow.showAtLocation(MenuBallImageView.this, Gravity.NO_GRAVITY, 0, mMarginTop);
        }
        // 弹出靠右
        else {
            mMenuLayout.setBackground(drawableRightBg);
            if (mMarginLeft == 0) {
                menuLayout.setIsLeftOrientation(true);
            } else {
                menuLayout.setIsLeftOrientation(false);
            }
            menuLayout.setActivity(XiPuUtil.mActivity).setMenuData(ParamUtil.getMenuModelList()).setMenuLayoutClickListener(new MenuLayout.OnMenuLayoutClickListener() {
                @Override
                public void onMenuClick() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }).build();
            mMenuImg.get(0).setVisibility(View.GONE);
            mMenuImg.get(1).setVisibility(View.VISIBLE);
            // Screen width is passed as x to push the strip toward the right edge, at the ball's
            // row.
            popupWindow.showAtLocation(MenuBallImageView.this, Gravity.NO_GRAVITY, mScreenWidth, mMarginTop);
        }
        setBackgroundResource(xp_bubble_press);
        // A new listener replaces the old one on each open. Closing restores the press image,
        // queues the tuck and shows the ball again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundResource(xp_bubble_press);
                mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                //恢复控件显示
                setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Recorded from the strip right after it is built in setMenuLayout.
     */
    protected int mMenuLayoutWidth;

    /**
     * 设置菜单列表
     */
    public void setMenuLayout() {
        List<BallMenuModel> ballMenuModelList = ParamUtil.getMenuModelList();
        mMenuLayout = setupMenuItem(XiPuUtil.mActivity, ballMenuModelList);
        mMenuLayoutWidth = mMenuLayout.getWidth();
        // The strip is visible only inside the popup, so popupWindow already exists when this
        // runs.
        mMenuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private RadioGroup setupMenuItem(final Activity context, List<BallMenuModel> ballMenuModelList) {
        // Cleared so that indices 0 and 1, which showBallMenu relies on, always point to this
        // strip's icons.
        mMenuImg.clear();
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(LinearLayout.HORIZONTAL);
        RadioGroup.LayoutParams groupParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        groupParams.gravity = Gravity.CENTER_VERTICAL;
        group.setLayoutParams(groupParams);

        //左边图标
        ImageView leftImgView = new ImageView(context);
        leftImgView.setBackgroundResource(xp_bubble_press);
        // Icons use the same base size of 60 as the ball so they match it.
        RadioGroup.LayoutParams imgParams = new RadioGroup.LayoutParams(SODensityUtil.fromPxWidth(mContext, 60), SODensityUtil.fromPxWidth(mContext, 60));
        group.addView(leftImgView, imgParams);
        mMenuImg.add(leftImgView);

        menuLayout = new MenuLayout(mContext);
        // Orientation follows the margin at build time; showBallMenu sets it again on each open.
        if (mMarginLeft == 0) {
            menuLayout.setIsLeftOrientation(true);
        } else {
            menuLayout.setIsLeftOrientation(false);
        }
        menuLayout.setActivity(context).setMenuData(ballMenuModelList).setMenuLayoutClickListener(new MenuLayout.OnMenuLayoutClickListener() {
            @Override
            public void onMenuClick() {
                //菜单收缩
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        }).build();
        // The menu row is 56 high on the same base, a little lower than the icons, and centred
        // between them.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, SODensityUtil.fromPxWidth(mContext, 56));
        params.gravity = Gravity.CENTER;
        group.addView(menuLayout, params);

        //右边图标
        ImageView rightImgView = new ImageView(context);
        rightImgView.setBackgroundResource(xp_bubble_press);
        group.addView(rightImgView, imgParams);
        mMenuImg.add(rightImgView);

        // The first icon choice follows the ball's side at build time.
        if (mMarginLeft <= mScreenWidth / 2) {
            mMenuImg.get(0).setVisibility(View.VISIBLE);
            mMenuImg.get(1).setVisibility(View.GONE);
        } else {
            mMenuImg.get(0).setVisibility(View.GONE);
            mMenuImg.get(1).setVisibility(View.VISIBLE);
        }

        return group;
    }

    /**
     * 释放资源
     */
    public void onDestroyView() {
        // The menu is closed first, since closing it queues a tuck.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // A null token clears every pending message and callback on this handler, the tuck
        // included.
        mBallHideHandler.removeCallbacksAndMessages(null);
        try {
            // Clears any Glide request on this view; a failure is only logged, so teardown still
            // completes.
            Glide.with(mContext).clear(this);
        } catch (Exception e) {
            SOLogUtil.e(TAG, "onDestroyView() Exception: " + e.getMessage());
        }
    }
}
