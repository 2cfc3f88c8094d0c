/*
 * Checks DialogUtil's heartbeat and exit dialogs, each test starting from a fresh DialogUtil. The
 * dialogs post to a Handler on the main looper that the test owns; the looper is never idled, so
 * hasMessages sees what the buttons posted and those messages are never handled.
 */
package com.valtavo.msdk.custom.dialog;

import static com.valtavo.msdk.custom.dialog.DialogTestUtil.find;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.XiPuUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Tip dialogs built on XiPuDialog: heartbeat notice and the exit confirmation of DialogUtil. */
@RunWith(RobolectricTestRunner.class)
public class XiPuDialogTest {
    private Activity activity;
    private Handler handler;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        XiPuUtil.mActivity = activity;
        handler = new Handler(Looper.getMainLooper());
        // Without this, a dialog kept by DialogUtil from an earlier test, made for that test's
        // activity, would be reused here.
        DialogTestUtil.resetDialogUtil();
    }

    @Test
    public void heartbeatShowsItsTextAndQuitConfirmSends4008() {
        // With is_quit 0, confirming only closes the dialog.
        DialogUtil.getInstance().showHeartbeatDialog(activity, "first notice", 0, handler);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog, "温馨提示"));
        find(dialog, "确定").performClick();
        assertFalse(dialog.isShowing());

        // the same dialog is reused with the new text; with is_quit it asks the game to quit
        DialogUtil.getInstance().showHeartbeatDialog(activity, "second notice", 1, handler);
        assertTrue(dialog.isShowing());
        assertNull(find(dialog, "first notice"));
        assertNotNull(find(dialog, "second notice"));
        find(dialog, "确定").performClick();
        // With is_quit 1, confirming posts 4008 and leaves the dialog up.
        assertTrue(handler.hasMessages(4008));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void exitConfirmSends4004AndContinueOnlyCloses() {
        DialogUtil.getInstance().showExitDialog(activity, handler);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof XiPuExitDialog);
        assertNotNull(find(dialog, "确定要退出游戏吗？"));
        find(dialog, "继续游戏").performClick();
        assertFalse(dialog.isShowing());
        // Continuing closes the dialog without posting 4004.
        assertFalse(handler.hasMessages(4004));

        DialogUtil.getInstance().showExitDialog(activity, handler);
        // The second showExitDialog reuses the same dialog object, which is why the earlier
        // reference still finds the button.
        find(dialog, "退出游戏").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(handler.hasMessages(4004));
    }
}
