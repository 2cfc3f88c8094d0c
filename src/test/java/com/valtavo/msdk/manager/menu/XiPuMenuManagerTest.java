/*
 * Exercises XiPuMenuManager's floating ball on a logged-in FragmentActivity, with a ConfigModel
 * and a three-entry menu list put into ParamUtil in setUp. Each test sets config fields and then
 * calls showSDKMenu with a location code; that pair decides which ball class appears in the decor
 * view. A tap then leads to a popup menu, a PayDialog or a navigate dialog, and the URL its
 * WebView last loaded is checked. destroyScreen releases the manager before the activity's
 * lifecycle ends. The destroy tests pass only if the work still pending afterwards raises nothing.
 * tearDown calls onDestroy again so the singleton keeps no views across tests.
 */
package com.valtavo.msdk.manager.menu;

import static com.valtavo.msdk.UiTestSupport.find;
import static com.valtavo.msdk.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valtavo.msdk.UiTestSupport;
import com.valtavo.msdk.custom.dialog.XiPuNavigateDialog;
import com.valtavo.msdk.custom.dialog.XiPuRedNavigateDialog;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.custom.view.MenuBallDynamicView;
import com.valtavo.msdk.custom.view.MenuBallImageView;
import com.valtavo.msdk.custom.view.MenuGameView;
import com.valtavo.msdk.custom.view.MenuRedBagBallView;
import com.valtavo.msdk.custom.view.MenuLayout;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.ui.PayDialog;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The floating ball: shown after login where asked, and a tap opens what the config names. */
@RunWith(RobolectricTestRunner.class)
public class XiPuMenuManagerTest {
    private ActivityController<FragmentActivity> controller;
    private Activity activity;
    /**
     * Tests change this object after setUp, and the error-page test expects the manager to see a
     * change made even after the ball is shown.
     */
    private final ConfigModel config = new ConfigModel();

    @Before
    public void setUp() {
        // a FragmentActivity host, for which Glide refuses loads once it is destroyed
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        UiTestSupport.login(activity);
        ParamUtil.setConfigModel(config);
        // The middle entry has is_show 0; the image-ball test expects it dropped, leaving two
        // shown entries.
        ParamUtil.setMenuModelList(new ArrayList<>(Arrays.asList(
                entry("礼包", "https://menu.example/gift", 1),
                entry("隐藏", "https://menu.example/hidden", 0),
                entry("客服", "https://menu.example/service", 1))));
    }

    @After
    public void tearDown() {
        XiPuMenuManager.getInstance().onDestroy();
    }

    private static BallMenuModel entry(String name, String url, int isShow) {
        BallMenuModel model = new BallMenuModel();
        model.setName(name);
        model.setBase_url(url);
        model.setIs_show(isShow);
        return model;
    }

    /**
     * Shows the ball, then drains the main looper so the posted view work runs. It takes the first
     * view of the type in the decor view and requires it to be visible.
     */
    private <T extends View> T showBall(int location, Class<T> type) {
        XiPuMenuManager.getInstance().showSDKMenu(activity, location);
        shadowOf(Looper.getMainLooper()).idle();
        T ball = find(activity.getWindow().getDecorView(), type);
        assertEquals(View.VISIBLE, ball.getVisibility());
        return ball;
    }

    @Test
    public void imageBallSitsRightTopAndOpensMenuWhoseEntryOpensPage() {
        MenuBallImageView ball = showBall(103, MenuBallImageView.class);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ball.getLayoutParams();
        View root = activity.getWindow().getDecorView();
        assertTrue(lp.leftMargin > 0);
        // The left margin equals root width minus ball width, which puts the ball against the
        // right edge. For example, a 320-wide root and a 60-wide ball give a margin of 260.
        assertEquals(root.getWidth() - lp.width, lp.leftMargin);
        assertEquals(0, lp.topMargin);

        // A tap opens the popup and hides the ball while the popup is showing.
        tap(ball);
        assertTrue(ball.popupWindow.isShowing());
        assertEquals(View.GONE, ball.getVisibility());
        MenuLayout menu = find(ball.popupWindow.getContentView(), MenuLayout.class);
        // hidden entries are left out; on the right side the order is mirrored
        assertEquals(2, menu.getChildCount());
        // The last shown entry from setUp is child 0, so child 1 is the entry whose URL ends in
        // /gift, which the click below relies on.
        assertEquals("客服", find(menu.getChildAt(0), TextView.class).getText().toString());

        // Choosing an entry dismisses the popup and opens a PayDialog. Its web view loads the
        // entry's base_url followed by "?" and query parameters.
        menu.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ball.popupWindow.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        BaseWebView page = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), BaseWebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://menu.example/gift?"));
    }

    /** The host screen goes: the manager releases its views, then the activity is destroyed. */
    private void destroyScreen() {
        XiPuMenuManager.getInstance().onDestroy();
        // Pausing, stopping and destroying the activity comes after the manager is released.
        // Idling the looper for three seconds then runs any delayed runnables the views had
        // scheduled.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void ballShowsInTheNewActivityItIsShownFor() {
        MenuBallImageView first = showBall(103, MenuBallImageView.class);
        // The field now points at a new plain activity, so showBall uses it. The assertion
        // requires a new ball rather than the one bound to the old activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(showBall(103, MenuBallImageView.class) != first);
    }

    @Test
    public void dynamicBallOpensNavigatePageWithCommonParams() {
        // With an open ball_config set, showing at 100 gives a MenuBallDynamicView placed at
        // margins 0 and 0.
        config.setBall_config(ballConfig());

        MenuBallDynamicView ball = showBall(100, MenuBallDynamicView.class);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ball.getLayoutParams();
        assertEquals(0, lp.leftMargin);
        assertEquals(0, lp.topMargin);

        tap(ball);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof XiPuNavigateDialog && dialog.isShowing());
        // The navigate page loads open_Url plus the common parameters. These include the login
        // token and enable_close_ball=1.
        String url = shadowOf(((XiPuNavigateDialog) dialog).getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://ball.example/home?"));
        assertTrue(url, url.contains("accesstoken=tok1") && url.contains("enable_close_ball=1")
                && url.contains("sdk_version=v1"));
    }

    @Test
    public void dynamicBallOpensErrorPageWhenNewConfigHasNoBallSection() {
        config.setBall_config(ballConfig());
        MenuBallDynamicView ball = showBall(100, MenuBallDynamicView.class);
        // Clearing the section after the ball is built shows that the tap reads the config at
        // click time. Without a ball section, the bundled error asset is loaded instead of
        // open_Url.
        config.setBall_config(null);

        tap(ball);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof XiPuNavigateDialog && dialog.isShowing());
        assertEquals("file:///android_asset/xp_error.html",
                shadowOf(((XiPuNavigateDialog) dialog).getWebView()).getLastLoadedUrl());
    }

    @Test
    public void dynamicBallDestroyedWithCollapsePendingLoadsNothing() {
        config.setBall_config(ballConfig());
        showBall(100, MenuBallDynamicView.class);
        // Passes if nothing throws while the looper runs the ball's pending work on the destroyed
        // FragmentActivity, where any image load would be refused.
        destroyScreen();
    }

    @Test
    public void gameViewDestroyedWithTuckPendingLoadsNothing() {
        ConfigModel.GameOuterConfig game = new ConfigModel.GameOuterConfig();
        game.setWidth(60);
        game.setHeight(60);
        game.setImage("https://game.example/ball.png");
        config.setGame_outer_config(game);
        showBall(104, MenuBallImageView.class);
        // Adds a MenuGameView sized and imaged from game_outer_config. destroyScreen then runs the
        // pending tuck after the activity is gone.
        XiPuMenuManager.getInstance().showGameView(104);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find(activity.getWindow().getDecorView(), MenuGameView.class) != null);
        destroyScreen();
    }

    /**
     * Fold and unfold share one 60 by 60 image. The section is marked open, and open_Url is the
     * base the navigate test expects.
     */
    private static ConfigModel.BallConfig ballConfig() {
        ConfigModel.BallImage image = new ConfigModel.BallImage();
        image.setUrl("https://ball.example/ball.png");
        image.setWidth(60);
        image.setHeight(60);
        ConfigModel.BallImages images = new ConfigModel.BallImages();
        images.setFold(image);
        images.setUnfold(image);
        ConfigModel.BallConfig ballConfig = new ConfigModel.BallConfig();
        ballConfig.setOpen(true);
        ballConfig.setImages(images);
        ballConfig.setOpen_Url("https://ball.example/home");
        ballConfig.setWebview_scale(0.8f);
        return ballConfig;
    }

    @Test
    public void redBagBallOpensWelfarePageAtFirstShownEntry() {
        // Turning on open_red_packet makes location 101 show a MenuRedBagBallView.
        config.setOpen_red_packet(true);
        MenuRedBagBallView ball = showBall(101, MenuRedBagBallView.class);

        tap(ball);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof XiPuRedNavigateDialog && dialog.isShowing());
        String url = shadowOf(((XiPuRedNavigateDialog) dialog).getWebView()).getLastLoadedUrl();
        // The welfare page opens at the first entry with is_show 1, the /gift URL, with the token
        // added.
        assertTrue(url, url.startsWith("https://menu.example/gift?") && url.contains("accesstoken=tok1"));
        // the token goes into a copy, not into the shared common params
        assertFalse(ParamUtil.getCommonParams(activity).containsKey("accesstoken"));
    }

    @Test
    public void redBagBallOfRecreatedScreenOpensPageOnThatScreen() {
        config.setOpen_red_packet(true);
        // The first screen's dialog is opened before that screen is destroyed. The second tap
        // therefore has to build its page on the new activity instead of reusing the old one.
        tap(showBall(101, MenuRedBagBallView.class));
        destroyScreen();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UiTestSupport.login(activity);

        tap(showBall(101, MenuRedBagBallView.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof XiPuRedNavigateDialog && dialog.isShowing());
        // The dialog's context is a wrapper whose base context must be the recreated activity.
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }
}
