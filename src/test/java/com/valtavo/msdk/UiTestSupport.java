/*
 * Helpers for UI tests: login puts an app id, a context, an activity and a user with an access
 * token into ParamUtil and XiPuUtil; find searches a view tree for the first view of a class; tap
 * sends a press and release.
 */
package com.valtavo.msdk;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

/** Shared steps of the UI tests: a logged-in user, view lookup by class, a tap. */
public final class UiTestSupport {
    private UiTestSupport() {
    }

    public static void login(Activity activity) {
        ParamUtil.setContext(activity.getApplicationContext());
        XiPuUtil.mActivity = activity;
        ParamUtil.setAppID("1001");
        UserModel user = new UserModel();
        user.setAccessToken("tok1");
        ParamUtil.setUserModel(user);
    }

    /**
     * Depth-first and pre-order: the root is checked before its children and children in index
     * order, so the first match in layout order wins; null when nothing matches.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void tap(View view) {
        // A DOWN then an UP at point (5,5) with time 0, so the view gets a complete press without
        // any delay between the two events.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
