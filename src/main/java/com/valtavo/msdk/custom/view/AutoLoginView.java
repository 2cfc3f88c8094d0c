/*
 * Builds a horizontal banner in code and places it at the top centre. The banner shows a hint made
 * of a start string, the current username and an end string, plus a switch-account button. It
 * slides in from the constructor. Clicking switch slides it out and then calls onSwitchAccount.
 * removeAnimation works once, guarded by mRemoved: it plays the out animation and, after that
 * animation's duration, hides the view and detaches it from its parent. All strings, drawables and
 * animations are looked up by name through XiPuUtil.selectFindRes.
 */
package com.valtavo.msdk.custom.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuAutoLoginCallback;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * "Logging in as ..." banner shown at the top of the game after a login, with a switch-account
 * button. removeAnimation() slides it out and takes it off its parent.
 */
public class AutoLoginView extends LinearLayout {

    /**
     * May be null; the click handler checks before calling it, and setCallback can replace it
     * after construction.
     */
    private XiPuAutoLoginCallback mCallback;
    /**
     * Makes a second removeAnimation call, such as a click during the slide-out, return without
     * restarting the animation or posting a second removal.
     */
    private boolean mRemoved;

    public AutoLoginView(Activity activity, XiPuAutoLoginCallback callback) {
        this(activity, callback, XiPuUtil.selectFindRes(activity, "drawable", "xp_switch_account_hint_bg"));
    }

    // Skins pass their own background.
    protected AutoLoginView(Activity activity, XiPuAutoLoginCallback callback, int bgRes) {
        super(activity);
        mCallback = callback;
        // 8 dp converted to px, and every margin and padding below is a multiple of it; at density
        // 2.0, unit is 16 px, so the top margin is 32 and the padding is 32 on the left and 16
        // elsewhere.
        int unit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // Gravity in these params applies when the banner is added to a FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        layoutParams.topMargin = unit * 2;
        setLayoutParams(layoutParams);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(bgRes);
        setPadding(unit * 2, unit, unit, unit);

        UserModel userModel = ParamUtil.getUserModel();
        TextView hint = new TextView(activity);
        hint.setTextColor(Color.parseColor("#333333"));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // With no user model the name part is empty, and the text is just the start and end
        // strings joined.
        hint.setText(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_auto_login_hint_start"))
                + (userModel == null ? "" : userModel.getUsername())
                + activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_auto_login_hint_end")));
        addView(hint);

        TextView switchView = new TextView(activity);
        switchView.setTextColor(Color.WHITE);
        switchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        switchView.setText(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_switch_account")));
        switchView.setBackgroundResource(XiPuUtil.selectFindRes(activity, "drawable", "xp_switch_account_bg"));
        switchView.setPadding(unit, unit / 2, unit, unit / 2);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal starts before the callback, so the banner leaves even when no callback
                // is set.
                removeAnimation();
                if (mCallback != null) {
                    mCallback.onSwitchAccount();
                }
            }
        });
        LayoutParams switchParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switchParams.leftMargin = unit * 2;
        addView(switchView, switchParams);
        // The in animation is set while the view is being built, so each new banner slides in when
        // it is first drawn.
        startAnimation(AnimationUtils.loadAnimation(activity, XiPuUtil.selectFindRes(activity, "anim", "xp_auto_login_in")));
    }

    public AutoLoginView setCallback(XiPuAutoLoginCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Returns the view unchanged, because everything is already built in the constructor.
     */
    public AutoLoginView build() {
        return this;
    }

    public void removeAnimation() {
        if (mRemoved) {
            return;
        }
        mRemoved = true;
        Animation out = AnimationUtils.loadAnimation(getContext(), XiPuUtil.selectFindRes(getContext(), "anim", "xp_auto_login_out"));
        startAnimation(out);
        // Detaching waits for the out animation's duration so the slide-out stays visible. The
        // instanceof check also covers a view that has already been detached, whose parent is
        // null.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(AutoLoginView.this);
                }
            }
        }, out.getDuration());
    }
}
