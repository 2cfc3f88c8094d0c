/*
 * Keeps one shared manager that places SDK overlays on a game activity: the floating menu ball,
 * the background auto-login banner and an in-game floating window. The show methods store the
 * activity they get, and showSDKMenu also stores the location. Later calls without arguments, the
 * shake listener, the hide methods and onDestroy then work on that same activity. Most view work
 * is posted through runOnUiThread, and each show path first checks ParamUtil for a logged-in user
 * there. Ball views are kept in fields and reused while they belong to the same activity,
 * hideSDKMenu only sets them GONE, and onDestroy tears them down and clears the root they were
 * added to.
 */
package com.valtavo.msdk.manager.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuAutoLoginCallback;
import com.valtavo.msdk.callback.XiPuBallMoveCallback;
import com.valtavo.msdk.custom.game.cq.CqAutoLoginView;
import com.valtavo.msdk.custom.game.jh.JhAutoLoginView;
import com.valtavo.msdk.custom.game.mhxcz.MhAutoLoginView;
import com.valtavo.msdk.custom.game.mr.MrAutoLoginView;
import com.valtavo.msdk.custom.game.qg.QgAutoLoginView;
import com.valtavo.msdk.custom.view.AutoLoginView;
import com.valtavo.msdk.custom.view.MenuBallDynamicView;
import com.valtavo.msdk.custom.view.MenuBallImageView;
import com.valtavo.msdk.custom.view.MenuGameView;
import com.valtavo.msdk.custom.view.MenuRedBagBallView;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.listener.XPSensorEventListener;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

public class XiPuMenuManager {
    private static final String TAG = XiPuMenuManager.class.getName();

    /**
     * Lazily created by getInstance, so every caller shares the same fields below.
     */
    private static XiPuMenuManager mInstance;

    /**
     * Last activity passed to showAutoLogin or showSDKMenu. The no-argument showSDKMenu, the shake
     * listener and every hide or game-view method run against it, and onDestroy does not clear it.
     */
    private Activity mActivity;
    /**
     * Ball location from the last showSDKMenu call, reused by showSDKMenu() and by the shake
     * callback.
     */
    private int mLocation;
    /**
     * Root that overlays were last added to. showSDKMenu sets it to the window's decor view, while
     * showAutoLogin and showGameView set it to the content view, so it points at whichever ran
     * last.
     */
    private ViewGroup mBallIVRoot;
    /**
     * Layer inside the root that holds the ball views; onResume brings it to the front.
     */
    private RelativeLayout mBallIVRl;
    /**
     * Created on the first hideSDKMenu(true) and kept until onDestroy, so the shake callback is
     * registered only once.
     */
    private XPSensorEventListener mXPSensorEventListener;
    private MenuBallDynamicView mDynamicMenuView;
    private MenuBallImageView mMenuView;
    private MenuRedBagBallView mMenuRedBagView;

    private AutoLoginView mAutoLoginView;
    private CqAutoLoginView mCqAutoLoginView;
    private MrAutoLoginView mMrAutoLoginView;
    private QgAutoLoginView mQgAutoLoginView;
    private JhAutoLoginView mJhAutoLoginView;
    private MhAutoLoginView mMhAutoLoginView;

    private MenuGameView mMenuGameView;

    /**
     * Double-checked creation: the synchronized block runs only while no instance exists, and the
     * inner check stops two threads that passed the outer check from both creating one.
     */
    public static XiPuMenuManager getInstance() {
        if (mInstance == null) {
            synchronized (XiPuMenuManager.class) {
                if (mInstance == null) {
                    mInstance = new XiPuMenuManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Handed to every ball view so a drag-end position can be stored.
     */
    private XiPuBallMoveCallback mXiPuBallMoveCallback = new XiPuBallMoveCallback() {
        @Override
        public void onSaveLocation(int x1, int y1, int x2, int y2) {
            // Persists the reported left, top and right values through SPUtil as a
            // MenuLocationModel.
            SPUtil.setSpMenuLocation(new MenuLocationModel.Builder()
                    .setLeft(x1)
                    .setTop(y1)
                    .setRight(x2)
                    .build());
        }
    };

    /**
     * 后台登陆自动登陆成功
     */
    public void showAutoLogin(Activity activity) {
        // Exceptions thrown before the UI post, such as one from ParamUtil, are logged and
        // swallowed, so callers never see a failure.
        try {
            if (activity == null) {
                return;
            }
            // When the app config turns on background auto login, nothing is shown and mActivity
            // is left as it was.
            if (ParamUtil.getXpAppConfigModel() != null && ParamUtil.getXpAppConfigModel().isAutoBackgroundLogin()) {
                return;
            }

            // Stored before the post because hideAutoLogin, called inside the runnable, reads
            // mActivity rather than the parameter.
            mActivity = activity;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ParamUtil.getUserModel() == null) {
                        SOLogUtil.d(TAG, "showAutoLogin() no login");
                        return;
                    }

                    // Stops the animation of any banner from an earlier call before a new one is
                    // added. The old view fields are not cleared, so hideAutoLogin may later act
                    // on several of them.
                    hideAutoLogin();

                    // The banner goes into the content view, not the decor view that showSDKMenu
                    // uses.
                    mBallIVRoot = activity.findViewById(android.R.id.content);

                    // the SDK UI style decides which auto-login view is shown
                    switch (ParamUtil.getSdkUI()) {
                        case 2:
                            mCqAutoLoginView = (CqAutoLoginView) new CqAutoLoginView(activity)
                                    .setCallback(mXiPuAutoLoginCallback).build();
                            mBallIVRoot.addView(mCqAutoLoginView);
                            break;
                        case 3:
                            mMrAutoLoginView = (MrAutoLoginView) new MrAutoLoginView(activity)
                                    .setCallback(mXiPuAutoLoginCallback).build();
                            mBallIVRoot.addView(mMrAutoLoginView);
                            break;
                        case 4:
                            mQgAutoLoginView = (QgAutoLoginView) new QgAutoLoginView(activity)
                                    .setCallback(mXiPuAutoLoginCallback).build();
                            mBallIVRoot.addView(mQgAutoLoginView);
                            break;
                        case 5:
                            mJhAutoLoginView = (JhAutoLoginView) new JhAutoLoginView(activity)
                                    .setCallback(mXiPuAutoLoginCallback).build();
                            mBallIVRoot.addView(mJhAutoLoginView);
                            break;
                        case 14:
                            // Style 14 and the default view take the callback in their
                            // constructor; styles 2 to 5 use setCallback().build() and cast the
                            // result back. For example, getSdkUI() returning 14 yields an
                            // MhAutoLoginView, and 7 falls to the default AutoLoginView.
                            mMhAutoLoginView = new MhAutoLoginView(activity, mXiPuAutoLoginCallback);
                            mBallIVRoot.addView(mMhAutoLoginView);
                            break;
                        default:
                            mAutoLoginView = new AutoLoginView(activity, mXiPuAutoLoginCallback);
                            mBallIVRoot.addView(mAutoLoginView);
                            break;
                    }

                    // Posts HIDE_AUTO_SDK_LOGIN_HINT to the SDK handler 3000 ms after the banner
                    // is added.
                    XiPuSDK.getInstance().getXiPuHandler()
                            .sendEmptyMessageDelayed(XiPuHandler.HIDE_AUTO_SDK_LOGIN_HINT, 3000);
                }
            });
        } catch (Exception e) {
            SOLogUtil.d(TAG, "showAutoLogin() Exception: " + e.getMessage());
        }
    }

    /**
     * 隐藏后台自动登录 View
     */
    public void hideAutoLogin() {
        // If no activity has been stored yet, the call on mActivity throws, and the catch below
        // logs it.
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each existing banner is only asked to removeAnimation. The fields stay set,
                    // so a banner from an earlier style or call is handled too.
                    if (mAutoLoginView != null) {
                        mAutoLoginView.removeAnimation();
                    }
                    if (mCqAutoLoginView != null) {
                        mCqAutoLoginView.removeAnimation();
                    }
                    if (mMrAutoLoginView != null) {
                        mMrAutoLoginView.removeAnimation();
                    }
                    if (mQgAutoLoginView != null) {
                        mQgAutoLoginView.removeAnimation();
                    }
                    if (mJhAutoLoginView != null) {
                        mJhAutoLoginView.removeAnimation();
                    }
                    if (mMhAutoLoginView != null) {
                        mMhAutoLoginView.removeAnimation();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "hideAutoLogin() Exception: " + e.getMessage());
        }
    }

    /**
     * The banner's switch-account action logs the user out through the SDK.
     */
    private XiPuAutoLoginCallback mXiPuAutoLoginCallback = new XiPuAutoLoginCallback() {
        @Override
        public void onSwitchAccount() {
            XiPuSDK.getInstance().logout();
        }
    };

    /**
     * 显示菜单栏
     */
    public void showSDKMenu() {
        // Reuses the stored activity and location; with no stored activity the overload returns at
        // its null check.
        showSDKMenu(mActivity, mLocation);
    }

    /**
     * Returns the window's decor view, handing any exception from the UI thread back to the caller
     * as a RuntimeException.
     */
    private ViewGroup getRootView(final Activity activity) {
        final ViewGroup[] rootView = {null};
        final Exception[] exception = {null};
        // showSDKMenu calls this from inside its own UI runnable. On the UI thread runOnUiThread
        // runs the action at once, so the result is already set before the wait loop below.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The getRootView fallback below runs only when getDecorView returns null.
                    rootView[0] = (ViewGroup) activity.getWindow().getDecorView();
                    SOLogUtil.d(TAG, "Got root view via getDecorView");
                    if (rootView[0] == null) {
                        View activityRoot = activity.getWindow().getDecorView();
                        rootView[0] = (ViewGroup) activityRoot.getRootView();
                        SOLogUtil.d(TAG, "Got root view via getRootView");
                    }
                } catch (Exception e) {
                    exception[0] = e;
                    SOLogUtil.e(TAG, "Failed to get root view: " + e.getMessage());
                }
            }
        });

        // 等待异步操作完成
        while (rootView[0] == null && exception[0] == null) {
            // The loop ends only when a view or an exception has been recorded. An interrupt is
            // printed and the polling goes on.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // An exception recorded on the UI thread is rethrown here, wrapped, on the calling thread.
        if (exception[0] != null) {
            throw new RuntimeException("Failed to get root view", exception[0]);
        }

        return rootView[0];
    }

    /**
     * 显示菜单栏
     *
     * @param activity
     */
    public void showSDKMenu(Activity activity, int location) {
        // With a null activity, neither mActivity nor mLocation is changed.
        if (activity == null) {
            return;
        }

        SOLogUtil.d(TAG, "activity: " + activity.getClass().getName() + " ; location: " + location);

        try {
            // Stored before the post so showSDKMenu() and the shake callback can repeat this call.
            mActivity = activity;
            mLocation = location;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Without a logged-in user or a config, nothing is added to the window.
                    if (ParamUtil.getUserModel() == null) {
                        SOLogUtil.d(TAG, "showSDKMenu() no login");
                        return;
                    }

                    ConfigModel configModel = ParamUtil.getConfigModel();
                    if (configModel == null) {
                        SOLogUtil.d(TAG, "showSDKMenu() config is null");
                        return;
                    }

                    // The ball layer goes into the decor view, so it sits outside the content view
                    // that the banner and game view use.
                    mBallIVRoot = getRootView(activity);
                    mBallIVRoot.getAccessibilityClassName();

                    // A new layer is added on each call that gets past the checks, before the ball
                    // config is looked at.
                    mBallIVRl = new RelativeLayout(activity);
                    mBallIVRoot.addView(mBallIVRl);
                    // A high Z value draws the layer above sibling views with a lower Z.
                    mBallIVRl.setTranslationZ(1000);

                    // The config picks one of three balls: a ball config gives the dynamic ball,
                    // otherwise open_red_packet picks the red-bag ball or the image ball. For
                    // example, a null ball config with open_red_packet false gives
                    // MenuBallImageView.
                    if (configModel.getBall_config() != null) {
                        // A ball config that is closed ends the call here, after the empty layer
                        // has already been added.
                        if (!configModel.getBall_config().isOpen()) {
                            SOLogUtil.d(TAG, "showSDKMenu() ball config isopen = false");
                            return;
                        }
                        SOLogUtil.d(TAG, "showSDKMenu() mDynamicMenuView");
                        // A ball is made only when none exists or the old one belongs to another
                        // activity. Otherwise reset() is called on the existing view, and it stays
                        // in the layer it was first added to.
                        if (mDynamicMenuView == null || leftOtherActivity(mDynamicMenuView, activity)) {
                            // The new ball gets the root's current width and height and the
                            // location passed in.
                            mDynamicMenuView = new MenuBallDynamicView(activity, location,
                                    mBallIVRoot.getWidth(), mBallIVRoot.getHeight(), mXiPuBallMoveCallback);
                            mDynamicMenuView.setClickable(true);
                            mBallIVRl.addView(mDynamicMenuView);
                        } else {
                            mDynamicMenuView.reset();
                        }
                        // Makes the ball visible again after hideSDKMenu set it GONE.
                        if (mDynamicMenuView.getVisibility() != View.VISIBLE) {
                            mDynamicMenuView.setVisibility(View.VISIBLE);
                        }
                    } else if (!configModel.isOpen_red_packet()) {
                        SOLogUtil.d(TAG, "showSDKMenu() mMenuView");
                        if (mMenuView == null || leftOtherActivity(mMenuView, activity)) {
                            mMenuView = new MenuBallImageView(activity, location,
                                    mBallIVRoot.getWidth(), mBallIVRoot.getHeight(), mXiPuBallMoveCallback);
                            mMenuView.setClickable(true);
                            mBallIVRl.addView(mMenuView);
                        } else {
                            mMenuView.reset();
                        }
                        if (mMenuView.getVisibility() != View.VISIBLE) {
                            mMenuView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        SOLogUtil.d(TAG, "showSDKMenu() mMenuRedBagView");
                        if (mMenuRedBagView == null || leftOtherActivity(mMenuRedBagView, activity)) {
                            mMenuRedBagView = new MenuRedBagBallView(activity, location,
                                    mBallIVRoot.getWidth(), mBallIVRoot.getHeight(), mXiPuBallMoveCallback);
                            mMenuRedBagView.setClickable(true);
                            mBallIVRl.addView(mMenuRedBagView);
                        } else {
                            mMenuRedBagView.reset();
                        }
                        if (mMenuRedBagView.getVisibility() != View.VISIBLE) {
                            mMenuRedBagView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "showSDKMenu() Exception: " + e.getMessage());
        }
    }

    /**
     * A ball made for another activity leaves that activity's window, so a new one is made for
     * this one.
     */
    private boolean leftOtherActivity(View ball, Activity activity) {
        // Context identity tells whether the ball was built for this activity.
        if (ball.getContext() == activity) {
            return false;
        }
        ((ViewGroup) ball.getParent()).removeView(ball);
        // Before returning true, the ball is taken out of its parent so the caller can add a fresh
        // one.
        return true;
    }

    /**
     * Hides the balls without arming the shake listener.
     */
    public void hideSDKMenu() {
        hideSDKMenu(false);
    }

    /**
     * 隐藏菜单栏
     */
    public void hideSDKMenu(boolean isShake) {
        // With no stored activity, nothing is hidden and no shake listener is started.
        try {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Balls are only set GONE, not removed, so the next showSDKMenu for the
                        // same activity can reset and show them again.
                        if (mDynamicMenuView != null && mDynamicMenuView.getVisibility() != View.GONE) {
                            mDynamicMenuView.setVisibility(View.GONE);
                        }
                        if (mMenuView != null && mMenuView.getVisibility() != View.GONE) {
                            mMenuView.setVisibility(View.GONE);
                        }
                        if (mMenuRedBagView != null && mMenuRedBagView.getVisibility() != View.GONE) {
                            mMenuRedBagView.setVisibility(View.GONE);
                        }
                    }
                });

                if (isShake) {
                    // The shake listener is created once, until onDestroy drops it. Later calls
                    // only restart it. On a shake it stops itself and shows the menu again with
                    // the last activity and location.
                    if (mXPSensorEventListener == null) {
                        mXPSensorEventListener = XPSensorEventListener.getInstance(mActivity)
                                .setOnShakeListener(new XPSensorEventListener.OnShakeListener() {
                                    @Override
                                    public void onShake() {
                                        mXPSensorEventListener.stop();
                                        showSDKMenu(mActivity, mLocation);
                                    }
                                });
                    }
                    // Runs on each isShake call, whether the listener was just created or already
                    // existed.
                    mXPSensorEventListener.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "hideSDKMenu() Exception: " + e.getMessage());
        }
    }

    /**
     * 显示游戏内部悬浮窗
     *
     * @param location
     */
    public void showGameView(int location) {
        // Uses the stored activity. Before any show method has run, this does nothing.
        try {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ParamUtil.getUserModel() == null) {
                            SOLogUtil.e(TAG, "showGameView() no login");
                            return;
                        }

                        ConfigModel configModel = ParamUtil.getConfigModel();
                        if (configModel == null) {
                            SOLogUtil.d(TAG, "showGameView() config is null");
                            return;
                        }

                        // Builds the view only when none exists, so a call while a game view is
                        // present does nothing.
                        if (mMenuGameView == null) {
                            hideGameView();
                            // The game view goes into the content view, and mBallIVRoot is
                            // repointed there, so onDestroy later clears this root.
                            mBallIVRoot = mActivity.findViewById(android.R.id.content);

                            if (configModel.getGame_outer_config() != null) {
                                if (mMenuGameView == null) {
                                    // The game view gets its own wrapper layout so hideGameView
                                    // can remove the wrapper from its parent in one step. Null is
                                    // passed where the balls get the save-location callback.
                                    RelativeLayout bodyRl = new RelativeLayout(mActivity);
                                    mMenuGameView = new MenuGameView(mActivity, location,
                                            mBallIVRoot.getWidth(),
                                            mBallIVRoot.getHeight(), null);
                                    mMenuGameView.setClickable(true);
                                    bodyRl.addView(mMenuGameView);
                                    mBallIVRoot.addView(bodyRl);
                                } else {
                                    mMenuGameView.reset();
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "showGameView() Exception: " + e.getMessage());
        }
    }

    /**
     * 隐藏游戏内部悬浮窗
     */
    public void hideGameView() {
        try {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout rl = null;
                        // The wrapper is found through the game view's parent.
                        if (mMenuGameView != null) {
                            rl = (RelativeLayout) mMenuGameView.getParent();
                        }
                        if (rl != null) {
                            ViewGroup viewGroup = (ViewGroup) rl.getParent();
                            if (viewGroup != null) {
                                viewGroup.removeView(rl);
                                // The field is cleared only when the wrapper was actually removed,
                                // which is what lets showGameView build a new one.
                                mMenuGameView = null;
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "hideGameView() Exception: " + e.getMessage());
        }
    }

    /**
     * 在activity中重写的onActivityResult返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Results are passed to the web views in the red-bag and dynamic-ball dialogs. If the
            // red-bag chain throws, the exception is logged and the dynamic ball is skipped.
            if (mMenuRedBagView != null) {
                mMenuRedBagView.getRedNavigateDialog().getWebView().onActivityResult(requestCode, resultCode, data);
            }

            if (mDynamicMenuView != null) {
                mDynamicMenuView.getNavigateDialog().getWebView().onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "onActivityResult() Exception: " + e.getMessage());
        }
    }

    /**
     * toFront
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        // Moves the ball layer to the top of its parent's child order; the activity argument is
        // not used.
        if (mBallIVRl != null) {
            mBallIVRl.bringToFront();
        }
    }

    /**
     * Releases every overlay. Any exception is logged, and the remaining steps after it are
     * skipped.
     */
    public void onDestroy() {
        try {
            if (mDynamicMenuView != null) {
                mDynamicMenuView.onDestroyView();
            }
            if (mMenuView != null) {
                mMenuView.onDestroyView();
            }
            if (mMenuRedBagView != null) {
                mMenuRedBagView.onDestroyView();
            }
            if (mMenuGameView != null) {
                mMenuGameView.onDestroyView();
            }

            // The fields are nulled after onDestroyView, so the next showSDKMenu builds new balls
            // instead of calling reset.
            mDynamicMenuView = null;
            mMenuView = null;
            mMenuRedBagView = null;

            mAutoLoginView = null;
            mCqAutoLoginView = null;
            mMrAutoLoginView = null;
            mQgAutoLoginView = null;
            mJhAutoLoginView = null;
            mMhAutoLoginView = null;

            mMenuGameView = null;

            // The shake listener is stopped and dropped, so a later hideSDKMenu(true) creates a
            // new one.
            if (mXPSensorEventListener != null) {
                mXPSensorEventListener.stop();
                mXPSensorEventListener = null;
            }

            // Removes every child of the root last stored, which is the decor view or the content
            // view depending on the last show call. Other views in that root are removed along
            // with the SDK overlays.
            if (mBallIVRoot != null) {
                mBallIVRoot.removeAllViews();
            }

            // mActivity and mLocation are kept, so showSDKMenu() can still run after this.
            mBallIVRl = null;
            mBallIVRoot = null;
        } catch (Exception e) {
            SOLogUtil.e(TAG, "XiPuMenuManager Exception: " + e.getMessage());
        }
    }
}
