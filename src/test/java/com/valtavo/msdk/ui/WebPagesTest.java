/*
 * Opens BrowserActivity, PayDialog and ForumWebActivity after a login in setUp and reads each
 * page's last loaded URL through the BaseWebView shadow. assertCommonParams checks the base URL
 * with its separator and the token, app id and sdk version parameters. Other tests cover back
 * presses: closing the pay page finishes its host, a countdown restarts on a following page, and
 * leaving full-screen video notifies the page. One test checks that each certificate warning
 * answers its own handler.
 */
package com.valtavo.msdk.ui;

import static com.valtavo.msdk.UiTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.TextView;

import com.valtavo.msdk.UiTestSupport;
import com.valtavo.msdk.custom.dialog.XiPuDialog;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pay/browser page and the forum page load their URL with the common parameters and the token. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() {
        // Every test runs logged in, which the accesstoken=tok1 checks depend on.
        UiTestSupport.login(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static void assertCommonParams(String url, String base) {
        // The base passed in ends with "?" or "&", so startsWith also checks the separator. For
        // example, the forum URL already has tab=1, so the parameters must follow "&".
        assertTrue(url, url.startsWith(base));
        assertTrue(url, url.contains("accesstoken=tok1") && url.contains("app_id=1001")
                && url.contains("sdk_version=v1"));
    }

    @Test
    public void browserPageHostsPayPageAndClosesWithIt() {
        // is_close_view is the flag under which backing out of the page is expected to finish the
        // activity. The orientation extra is checked to become the requested orientation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("url", "https://pay.example/order")
                .putExtra("is_close_view", true)
                .putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, browser.getRequestedOrientation());

        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof PayDialog && page.isShowing());
        BaseWebView web = find(page.getWindow().getDecorView(), BaseWebView.class);
        assertCommonParams(shadowOf(web).getLastLoadedUrl(), "https://pay.example/order?");

        // Back closes the dialog, and after the looper runs, the hosting activity is finishing.
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void miniGameCountdownRunsOnTheNextPageAfterOneClosedByBack() throws Exception {
        // Both pages use the same URL. The first is shown and closed by back before the second is
        // shown, so the second's countdown must not be affected by the first.
        PayDialog first = new PayDialog(XiPuUtil.mActivity, "https://game.example/mini", null, true, true, null);
        first.show();
        first.onBackPressed();
        PayDialog next = new PayDialog(XiPuUtil.mActivity, "https://game.example/mini", null, true, true, null);
        next.show();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        TextView countdown = find(next.getWindow().getDecorView(), TextView.class);
        // After 300 ms and a looper run, the first TextView of the second page still shows 60.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().contains("60"));
        next.onBackPressed();
    }

    @Test
    public void secondCertificateWarningAnswersTheSecondPage() {
        List<String> answers = new ArrayList<>();
        // Each warning gets its own handler that records its page name. Confirming the latest
        // dialog must proceed that page's handler, giving first then second.
        for (String page : new String[]{"first", "second"}) {
            DialogUtil.getInstance().showSSlErrorDialog(XiPuUtil.mActivity, new SslErrorHandler() {
                @Override
                public void proceed() {
                    answers.add(page);
                }
            });
            ((XiPuDialog) ShadowDialog.getLatestDialog()).getConfirmTextView().performClick();
        }
        assertEquals(Arrays.asList("first", "second"), answers);
    }

    @Test
    public void backFromFullScreenVideoTellsTheForumPageAndTurnsBackToPortrait() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumWebActivity.class)
                .putExtra("url", "https://forum.example/video");
        ForumWebActivity forum = Robolectric.buildActivity(ForumWebActivity.class, intent).setup().get();
        BaseWebView web = find(forum.getWindow().getDecorView(), BaseWebView.class);
        boolean[] hidden = {false};
        // A plain view stands in for the full-screen video, and the callback flags when the page
        // is told it was hidden.
        shadowOf(web).getWebChromeClient().onShowCustomView(new View(forum), () -> hidden[0] = true);
        // Back must hide the custom view through the callback and return the activity to portrait.
        forum.onBackPressed();
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, forum.getRequestedOrientation());
    }

    @Test
    public void forumPageAddsTokenWithoutTouchingSharedParams() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumWebActivity.class)
                .putExtra("url", "https://forum.example/bbs?tab=1");
        ForumWebActivity forum = Robolectric.buildActivity(ForumWebActivity.class, intent).setup().get();

        BaseWebView web = find(forum.getWindow().getDecorView(), BaseWebView.class);
        assertCommonParams(shadowOf(web).getLastLoadedUrl(), "https://forum.example/bbs?tab=1&");
        // The token goes into the page URL only; the shared common parameters map must still lack
        // accesstoken.
        assertFalse(ParamUtil.getCommonParams(forum).containsKey("accesstoken"));
    }
}
