/*
 * End-to-end Robolectric tests of PlatformProxy. Each test builds MainActivity, takes its proxy,
 * drives one job as the engine would, and then checks what reached UnityPlayer.messages and which
 * requests SdkServer recorded. setUp resets ParamUtil, DialogUtil's cached instance and the
 * message log so nothing from an earlier test carries over. It also notes how many server requests
 * already exist, so requests() sees only this test's. Many steps finish on a worker thread or a
 * delayed looper task, so tests poll with await, which runs the looper and advances the shadow
 * clock in 20 ms steps. Dialogs are driven by finding their views by type or by shown text.
 */
package com.fenrelia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.unity3d.player.UnityPlayer;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.dialog.XiPuAnnouncementDialog;
import com.valtavo.msdk.custom.dialog.XiPuDialog;
import com.valtavo.msdk.custom.dialog.XiPuExitDialog;
import com.valtavo.msdk.custom.dialog.XiPuLoginDialog;
import com.valtavo.msdk.custom.game.def.ALoginView;
import com.valtavo.msdk.custom.view.MenuBallDynamicView;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.MDConfigModel;
import com.valtavo.msdk.ui.PayDialog;
import com.valtavo.msdk.ui.PrivacyPolicyActivity;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.MDTimerUtils;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.common.md.callback.XiPuChooseSDKCallback;
import com.valtavo.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The jobs Unity calls, each through the game's activity and its PlatformProxy as the program joins
 * them, against the stand-in SDK server. Codes Unity gets: 2 LoginSuccess, 5 LogoutFinish,
 * 7 ExitSuccess, 8 PaySuccess, 10 PayFail, 13 EnterGame.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformProxyJobsTest {
    /**
     * roleLevel is filled in by String.format, so one template serves create and login (3),
     * upgrade (4) and setGameRole (5).
     */
    private static final String ROLE = "{\"roleId\":\"r7\",\"roleName\":\"Hero\",\"roleLevel\":\"%d\","
            + "\"serverId\":\"s1\",\"serverName\":\"Server 1\",\"viplevel\":\"2\",\"remainder\":\"30\"}";
    /**
     * A 6-unit order for product gem6; the pay test checks that amount, product_id and role_id
     * reach the server under those names.
     */
    private static final String PAY = "{\"productId\":\"gem6\",\"payAmount\":\"6\",\"roleId\":\"r7\","
            + "\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"vipLevel\":\"2\",\"balance\":\"30\","
            + "\"serverId\":\"s1\",\"serverName\":\"Server 1\"}";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private PlatformProxy proxy;
    /**
     * Size of SdkServer's request log at setUp; the log is shared by every test, so requests()
     * reads only from this index on.
     */
    private int from;
    /**
     * The settings path in effect before the test, restored in tearDown so one test's operator
     * settings cannot carry into the next.
     */
    private final String settings = System.getProperty("xipu.server.settings", "");

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        from = SdkServer.requests().size();
        UnityPlayer.messages.clear();
        // a new process: no config, user, saved account or built dialog left by an earlier test
        ParamUtil.setConfigModel(null);
        ParamUtil.setXpAppConfigModel(null);
        ParamUtil.setPolicyModel(null);
        ParamUtil.setUserModel(null);
        ParamUtil.getUserModelList().clear();
        // DialogUtil keeps a static mInstance; clearing it by reflection makes the next use build
        // fresh dialogs for this test's activity.
        Field dialogs = DialogUtil.class.getDeclaredField("mInstance");
        dialogs.setAccessible(true);
        dialogs.set(null, null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        proxy = MainActivity.getPlatformProxy();
    }

    @After
    public void tearDown() {
        // controller is null if setUp failed before building the activity; runLooper then flushes
        // anything the teardown posted.
        if (controller != null) controller.pause().stop().destroy();
        runLooper();
        // Restores the saved value, which is "" when no property was set at the start.
        System.setProperty("xipu.server.settings", settings);
    }

    @Test
    public void startGoesFromPrivacyThroughUpgradeCheckAndConfigToActivation() throws Exception {
        agreeAndStart();
        List<String> paths = new ArrayList<>();
        // Paths in the order the server received them.
        for (SdkServer.Request r : requests()) paths.add(r.path);
        // the config goes out with the upgrade check, the activation once that is through
        int upgrade = paths.indexOf("sdk/upgrade");
        // config must be sent, and sent before the upgrade check, which must come before
        // activation; a missing path gives -1 from indexOf, which fails the first or the last
        // comparison.
        assertTrue(paths.toString(), 0 <= paths.indexOf("sdk/config") && paths.indexOf("sdk/config") < upgrade
                && upgrade < paths.indexOf("sdk/activate"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be null or dismissed, but one still showing would mean the start
        // stopped at an upgrade or error prompt.
        assertTrue("no upgrade or error dialog", dialog == null || !dialog.isShowing());
        // once agreed to, the policy is not asked for again
        proxy.showAgreement("{}");
        runLooper();
        // No started activity means the stored agreement was honoured.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void firstStartShowsThePolicyTheServerAnswers() throws Exception {
        // Waits for the first page to finish and opens the page that replaced it, the one carrying
        // the server's policy.
        View root = answeredPrivacyPage().getWindow().getDecorView();
        // The first TextView is the title, and the first WebView must have loaded SERVER_URL +
        // "web/policy".
        assertEquals("Privacy policy", views(root, TextView.class).get(0).getText().toString());
        assertEquals(XiPuConfigInfo.SERVER_URL + "web/policy",
                shadowOf(views(root, WebView.class).get(0)).getLastLoadedUrl());
    }

    @Test
    public void firstStartGoesOnWithoutThePolicyPageWhenTheServerHidesIt() throws Exception {
        // With is_show 0 in the sdk/policy answer, the first page finishes on its own and the
        // start carries on without a tap.
        operatorSettings("{\"sdk/policy\":{\"is_show\":0}}");
        Activity first = startedPrivacyPage();
        // The start reaches config and activation although nothing on the page was tapped.
        await("config and activation", () -> ParamUtil.getConfigModel() != null && SPUtil.isActivate(activity));
        assertTrue(first.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void firstStartLogsInInTheBackgroundWhenTheAppConfigAsks() throws Exception {
        // app_config.autoBackgroundLogin makes the first start request a random account and
        // register it without showing the login dialog.
        operatorSettings("{\"sdk/config\":{\"app_config\":{\"autoBackgroundLogin\":true}}}");
        agreeAndStart();
        confirmAnnouncementAndAwaitLogin();
        assertNotNull(sent("user/random_account"));
        // The registered username must equal the random account that ParamUtil kept.
        assertEquals(ParamUtil.getRandomAccount(), sent("user/register").get("username"));
    }

    @Test
    public void passwordResetByPhoneHandsTheLoginTheAccountTheServerNames() throws Exception {
        agreeAndStart();
        String name = register();
        // "139" plus an 8-digit number from nanoTime gives an 11-digit phone per run; for example
        // 10000000 + 12345678 = 22345678 gives 13922345678.
        String phone = "139" + (10000000 + System.nanoTime() % 90000000);
        // Logs in directly to obtain the accessToken that binding a phone requires.
        String token = Json.parse(call(XiPuConfigInfo.LOGIN_URL, "username", name, "password", "pw123456")[1])
                .asObject().getString("accessToken", "");
        call(XiPuConfigInfo.PHONE_CODE_URL, "phone", phone);
        // codeFor reads the code the server issued for this phone, so the bind succeeds without
        // any message being sent.
        call(XiPuConfigInfo.BIND_PHONE_URL, "accesstoken", token, "phone", phone, "code", SdkServer.codeFor(phone));
        ALoginView view = openLoginDialog();
        // The forgot-password link opens the reset dialog over the login dialog.
        tapText(view, str("xp_forget_password"));
        runLooper();
        XiPuDialog reset = (XiPuDialog) ShadowDialog.getLatestDialog();
        // The fields in layout order: phone, verification code, new password.
        List<EditText> fields = views(reset.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText(phone);
        tapText(reset.getWindow().getDecorView(), str("xp_sendcode"));
        // The send-code tap completes asynchronously; wait until the server has issued a code for
        // this phone.
        await("code", () -> SdkServer.codeFor(phone) != null);
        fields.get(1).setText(SdkServer.codeFor(phone));
        fields.get(2).setText("new12345");
        reset.getConfirmTextView().performClick();
        // A successful reset brings back the login dialog, whose view is reused below.
        await("login dialog", () -> ShadowDialog.getLatestDialog() instanceof XiPuLoginDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Only the password is entered; the account field must already hold the name the server
        // returned for the phone, which the last assertion checks.
        view.getPawEdit().setEditText("new12345");
        tapText(view, str("xp_login_but"));
        confirmAnnouncementAndAwaitLogin();
        assertEquals(name, sent("user/login").get("username"));
    }

    @Test
    public void showAgreementOpensPrivacyPageUntilAgreed() {
        // setUp's start has already opened the privacy page, because nothing has been agreed yet.
        assertPrivacyPageStarted();
        proxy.showAgreement("{}");
        runLooper();
        // With still no agreement, showAgreement opens the page again.
        assertPrivacyPageStarted();
    }

    @Test
    public void loginDialogRefusesWrongPasswordThenRegisteredAccountReachesUnity() throws Exception {
        agreeAndStart();
        String name = register();
        ALoginView view = openLoginDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        submit(view, name, "wrong-password");
        // The server's refusal reaches the user as a toast, while the dialog stays open and no
        // LoginSuccess (2) is sent.
        await("refusal", () -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertFalse(told(2));

        submit(view, name, "pw123456");
        confirmAnnouncementAndAwaitLogin();
        // LoginSuccess carries extra as a JSON string; openId, timestamp and sign must all be
        // non-empty.
        JsonObject extra = Json.parse(extra(2)).asObject();
        for (String key : new String[]{"openId", "timestamp", "sign"}) {
            assertFalse(key, extra.getString(key, "").isEmpty());
        }
        assertEquals(name, sent("user/login").get("username"));
    }

    @Test
    public void loginShowsTheSaveAccountHintWhenNoLastAccountIsLeft() {
        // Config, MD text and flags are set directly, so neither a start nor a server call takes
        // part in this test.
        ParamUtil.setConfigModel(new ConfigModel());
        MDConfigModel md = new MDConfigModel();
        md.setTxt2("Save your account");
        SPUtil.setMDConfig(md);
        SPUtil.setSaveMDMDAccountOrShowHint(true);
        // With the hint flag set and no last account, login must show the save-account hint as a
        // XiPuDialog.
        SPUtil.setLastAccount(null);
        proxy.login("{}");
        runLooper();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof XiPuDialog && hint.isShowing());
        SPUtil.setSaveMDMDAccountOrShowHint(false);
    }

    @Test
    public void restartCountdownOfAClosedDialogRestartsNothing() {
        // A one-element array, so the anonymous callback can count into it.
        int[] restarts = {0};
        ParamUtil.setXiPuChooseSDKCallback(new XiPuChooseSDKCallback() {
            @Override
            public void onMDMDSdk(boolean useMDMD) {
            }

            @Override
            public void onRestartApp() {
                restarts[0]++;
            }
        });
        XiPuDialog dialog = new XiPuDialog.Builder(activity).setContent("Account saved").setConfirm("重启").build();
        dialog.show();
        // A 3 s SAVE_PIC countdown on this dialog; idling the looper for 4 s runs past it, yet a
        // dialog already dismissed must not lead to onRestartApp.
        MDTimerUtils.getInstance().initTimer(dialog, 3 * 1000, MDTimerUtils.SAVE_PIC);
        MDTimerUtils.getInstance().start();
        dialog.dismiss();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Cleared before the assertion, so a failure cannot leave this callback set for later
        // tests.
        ParamUtil.setXiPuChooseSDKCallback(null);
        assertEquals(0, restarts[0]);
    }

    @Test
    public void switchLoginLogsLastAccountInAgainByTokenWithoutLogoutFinish() throws Exception {
        agreeAndStart();
        loginAs(register());
        // Drops the first login's messages, so told(5) below sees only what switchLogin sends.
        UnityPlayer.messages.clear();
        proxy.switchLogin("{}");
        confirmAnnouncementAndAwaitLogin();
        // The second login goes through user/token_login with the saved account, not through the
        // password login.
        assertNotNull(sent("user/token_login"));
        assertFalse(told(5));
    }

    @Test
    public void logoutTellsUnityAndLeavesNoUserForTheBall() throws Exception {
        agreeAndStart();
        loginAs(register());
        proxy.logout("{}");
        await("LogoutFinish", () -> told(5));
        // After logout the ball is hidden, and it stays hidden when ShowBallMenu is asked again,
        // because no user remains.
        assertEquals(View.GONE, ball().getVisibility());
        proxy.ShowBallMenu();
        runLooper();
        assertEquals(View.GONE, ball().getVisibility());
    }

    @Test
    public void showBallMenuShowsTheBallOnlyToALoggedInUser() throws Exception {
        agreeAndStart();
        proxy.ShowBallMenu();
        runLooper();
        // Before any login no ball view is even added to the decor view.
        assertTrue(views(activity.getWindow().getDecorView(), MenuBallDynamicView.class).isEmpty());
        loginAs(register());
        // Hidden first, so that the VISIBLE check below proves ShowBallMenu showed it.
        XiPuSDK.getInstance().hideBallMenu();
        runLooper();
        assertEquals(View.GONE, ball().getVisibility());
        proxy.ShowBallMenu();
        runLooper();
        assertEquals(View.VISIBLE, ball().getVisibility());
    }

    @Test
    public void roleCallsReachServerWithTheRolesFields() throws Exception {
        agreeAndStart();
        loginAs(register());
        proxy.createRole(String.format(ROLE, 3));
        // The server receives snake_case fields: roleId becomes role_id, viplevel becomes
        // vip_level, and so on.
        Map<String, String> role = awaitSent("role/create", 1);
        assertEquals("r7", role.get("role_id"));
        assertEquals("Hero", role.get("role_name"));
        assertEquals("3", role.get("role_level"));
        assertEquals("s1", role.get("server_id"));
        assertEquals("Server 1", role.get("server_name"));
        assertEquals("2", role.get("vip_level"));
        assertEquals("30", role.get("remainder"));
        proxy.uploadRole(String.format(ROLE, 3));
        // uploadRole is reported to the server as a role login.
        assertEquals("r7", awaitSent("role/login", 1).get("role_id"));
        proxy.upgradeRole(String.format(ROLE, 4));
        assertEquals("4", awaitSent("role/upgrade", 1).get("role_level"));
        proxy.setGameRole(String.format(ROLE, 5));
        // setGameRole is also sent to role/upgrade, so it is the second request there, carrying
        // level 5.
        assertEquals("5", awaitSent("role/upgrade", 2).get("role_level"));
    }

    @Test
    public void payOpensPayPageAndQueryTellsFailWhileUnpaidAndSuccessOncePaid() throws Exception {
        agreeAndStart();
        loginAs(register());
        proxy.pay(PAY);
        PayDialog page = awaitPayPage();
        // The order is placed with the server before the pay page appears.
        Map<String, String> order = sent("pay/order");
        assertEquals("6", order.get("amount"));
        assertEquals("gem6", order.get("product_id"));
        assertEquals("r7", order.get("role_id"));
        // Closing the page unpaid makes the payment query report PayFail (10) and no PaySuccess
        // (8).
        page.onBackPressed();
        await("PayFail", () -> told(10));
        assertFalse(told(8));

        proxy.pay(PAY);
        PayDialog second = awaitPayPage();
        // The page's URL carries out_trade_no; marking that order paid on the server makes the
        // next query succeed.
        String url = shadowOf(views(second.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl();
        SdkServer.markPaid(Uri.parse(url).getQueryParameter("out_trade_no"));
        second.onBackPressed();
        await("PaySuccess", () -> told(8));
    }

    @Test
    public void exitDialogContinuesOrTellsExitSuccess() throws Exception {
        // Exit needs neither a start nor a login.
        proxy.exit("{}");
        runLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof XiPuExitDialog && dialog.isShowing());
        // Continue game closes the dialog and sends no ExitSuccess (7).
        tapText(dialog.getWindow().getDecorView(), str("xp_continue_game"));
        runLooper();
        assertFalse(dialog.isShowing());
        assertFalse(told(7));

        proxy.exit("{}");
        runLooper();
        ((XiPuDialog) ShadowDialog.getLatestDialog()).getConfirmTextView().performClick();
        // Confirming the second exit dialog sends ExitSuccess.
        await("ExitSuccess", () -> told(7));
    }

    @Test
    public void exitDialogOfARecreatedActivityBelongsToTheNewOne() {
        proxy.exit("{}");
        runLooper();
        // Destroys the first activity while its exit dialog exists.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.getPlatformProxy().exit("{}");
        runLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context is a wrapper, so its base is compared with the new activity and not
        // with the destroyed one.
        assertSame(controller.get(), ((ContextWrapper) dialog.getContext()).getBaseContext());
    }

    @Test
    public void rewardedAdTellsShownThenClosedAfterReward() throws Exception {
        agreeAndStart();
        proxy.showRewardedAd("{}");
        // Waits for the close callback, then also requires the success callback, isEnded true in
        // extra, and no error callback.
        await("closeAdFunc", () -> told("\"func\":\"closeAdFunc\""));
        assertTrue(told("\"func\":\"successAdFunc\""));
        // extra is itself a JSON string, so its quotes are escaped inside the message.
        assertTrue(told("{\"extra\":\"{\\\"isEnded\\\":true}\",\"func\":\"closeAdFunc\"}"));
        assertFalse(told("errAdFunc"));
    }

    @Test
    public void enterGameTellsUnityAndMalformedJsonThrowsInTheCaller() {
        // Malformed JSON throws in the caller's thread and sends nothing; a valid call afterwards
        // yields EnterGame (13) as the only first message.
        try {
            proxy.enterGame("not json");
            fail();
        } catch (RuntimeException expected) {
        }
        runLooper();
        assertFalse(told(13));
        proxy.enterGame("{\"roleId\":\"r7\"}");
        runLooper();
        // The exact format: the target "SDKDelegate.NativeToUnity", a space, then JSON holding
        // only errorCode.
        assertEquals("SDKDelegate.NativeToUnity {\"errorCode\":13}", UnityPlayer.messages.get(0));
    }

    @Test
    public void uskMainActivtyRefCallsTheHostActivitysOwnMethod() {
        // An unknown method name neither throws nor changes the activity, while "finish" is
        // invoked on the activity by name.
        proxy.UskMainActivtyRef("noSuchMethod");
        assertFalse(activity.isFinishing());
        proxy.UskMainActivtyRef("finish");
        assertTrue(activity.isFinishing());
    }

    // ---- the start, login and the looper ----

    private void assertPrivacyPageStarted() {
        // getNextStartedActivity consumes the intent, so two calls in a row check two separate
        // starts.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(PrivacyPolicyActivity.class.getName(), page.getComponent().getClassName());
    }

    private static Activity startedPrivacyPage() {
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), page.getComponent().getClassName());
        // The recorded intent is launched here, because Robolectric records started activities
        // without running them.
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, page).setup().get();
    }

    /** The privacy page of a first start, once the one with the server's policy replaced it. */
    private static Activity answeredPrivacyPage() throws Exception {
        Activity first = startedPrivacyPage();
        // The first page finishes once the server's policy arrives and a new page carrying it has
        // been started.
        await("policy", first::isFinishing);
        return startedPrivacyPage();
    }

    /** The stand-in server's operator settings for the rest of the test. */
    private static void operatorSettings(String json) throws Exception {
        // SdkServer is pointed at this JSON through the xipu.server.settings property; the temp
        // file is deleted when the JVM exits.
        File file = File.createTempFile("settings", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("xipu.server.settings", file.getPath());
    }

    /** The privacy page is agreed to; the upgrade check (after 3 s), config and activation follow. */
    private void agreeAndStart() throws Exception {
        Activity policy = answeredPrivacyPage();
        // Tapping agree finishes the page; the upgrade check then runs after its 3 s delay, which
        // await's clock advance covers.
        tapText(policy.getWindow().getDecorView(), str("xp_agree"));
        assertTrue(policy.isFinishing());
        // the activation's answer is stored too, so that it can't land in the next test
        await("config and activation", () -> ParamUtil.getConfigModel() != null && SPUtil.isActivate(activity));
    }

    /** A new account on the stand-in server, with password pw123456. */
    private static String register() {
        // nanoTime keeps names unique on the server, which keeps its accounts across tests.
        String name = "u" + System.nanoTime();
        call(XiPuConfigInfo.REGISTER_URL, "username", name, "password", "pw123456");
        return name;
    }

    /** A request straight to the stand-in server that must succeed: {code, data, msg}. */
    private static String[] call(String url, String... pairs) {
        Map<String, String> params = new HashMap<>();
        // pairs is read as key, value, key, value; an odd count throws on the missing value.
        for (int i = 0; i < pairs.length; i += 2) params.put(pairs[i], pairs[i + 1]);
        // reply is {code, data, msg}; only code "0" passes, and msg becomes the assertion's
        // message.
        String[] reply = NetworkUtil.getInstance().request(url, params);
        assertEquals(reply[2], "0", reply[0]);
        return reply;
    }

    /** Unity's login: the choice of login ways, then the account panel with the terms ticked. */
    private ALoginView openLoginDialog() {
        proxy.login("{}");
        runLooper();
        // The first dialog lists login ways; the account one opens XiPuLoginDialog.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str("xp_third_account_login"));
        runLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof XiPuLoginDialog && dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        // Ticks the terms by tapping their label, so the login button will accept a submit.
        tapText(root, str("xp_protocol1"));
        return views(root, ALoginView.class).get(0);
    }

    private static void submit(ALoginView view, String name, String password) {
        view.getAccountEdit().setEditText(name);
        view.getPawEdit().setEditText(password);
        tapText(view, str("xp_login_but"));
    }

    private void loginAs(String name) throws Exception {
        submit(openLoginDialog(), name, "pw123456");
        confirmAnnouncementAndAwaitLogin();
    }

    /** The notice the config names shows before Unity hears of the login. */
    private void confirmAnnouncementAndAwaitLogin() throws Exception {
        // The config's notice dialog comes first, and confirming it lets LoginSuccess through.
        await("notice", () -> ShadowDialog.getLatestDialog() instanceof XiPuAnnouncementDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((XiPuDialog) ShadowDialog.getLatestDialog()).getConfirmTextView().performClick();
        await("LoginSuccess", () -> told(2));
    }

    private PayDialog awaitPayPage() throws Exception {
        // The dialog must be both a PayDialog and showing before it is returned.
        await("pay page", () -> ShadowDialog.getLatestDialog() instanceof PayDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (PayDialog) ShadowDialog.getLatestDialog();
    }

    private View ball() {
        // The first ball in the view tree; this throws if none was added.
        return views(activity.getWindow().getDecorView(), MenuBallDynamicView.class).get(0);
    }

    /** Runs what is due on the main looper, bounded: a message that re-posts itself can't hang it. */
    private static void runLooper() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // runOneTask runs only tasks already due; delayed ones wait for await's clock advance.
        for (int n = 0; !main.isIdle() && n < 10000; n++) {
            main.runOneTask();
        }
    }

    /** Runs the main looper while time passes, up to 30 s, until done holds. */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // 1500 rounds of 20 ms, about 30 s of both real and shadow time: worker threads need real
        // time, delayed looper tasks need the shadow clock.
        for (int i = 0; i < 1500; i++) {
            runLooper();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        }
        // The failure message includes every engine message received so far.
        fail("timed out waiting for " + what + "; Unity got " + UnityPlayer.messages);
    }

    // ---- what Unity and the server got ----

    private static boolean told(String fragment) {
        // Locked because other threads may append to the list while it is read.
        synchronized (UnityPlayer.messages) {
            for (String m : UnityPlayer.messages) {
                if (m.contains(fragment)) return true;
            }
        }
        return false;
    }

    private static boolean told(int code) {
        // Matches the code as a whole number, either "{\"errorCode\":1," or "{\"errorCode\":1}",
        // so code 1 never matches 10 or 13.
        return told("{\"errorCode\":" + code + ",") || told("{\"errorCode\":" + code + "}");
    }

    private static String extra(int code) {
        synchronized (UnityPlayer.messages) {
            for (String m : UnityPlayer.messages) {
                // Each message is a target, a space, then JSON; the first one with the code wins,
                // and a message without JSON after its space would throw.
                JsonObject json = Json.parse(m.substring(m.indexOf(' ') + 1)).asObject();
                if (json.getInt("errorCode", -1) == code) return json.getString("extra", null);
            }
        }
        return null;
    }

    private List<SdkServer.Request> requests() {
        List<SdkServer.Request> all = SdkServer.requests();
        // A view over the shared log starting at from.
        return all.subList(from, all.size());
    }

    /** The params of the n-th request to path since the test began, or null. */
    private Map<String, String> sent(String path, int n) {
        for (SdkServer.Request r : requests()) {
            // n counts down on each match, so n = 2 returns the second role/upgrade request.
            if (r.path.equals(path) && --n == 0) return r.params;
        }
        return null;
    }

    private Map<String, String> sent(String path) {
        return sent(path, 1);
    }

    private Map<String, String> awaitSent(final String path, final int n) throws InterruptedException {
        await(path, () -> sent(path, n) != null);
        return sent(path, n);
    }

    // ---- views ----

    private static String str(String name) {
        // Resolves a string resource by name, so taps and checks follow whatever text the app
        // shows.
        return RuntimeEnvironment.getApplication().getString(
                XiPuUtil.selectFindRes(RuntimeEnvironment.getApplication(), "string", name));
    }

    /**
     * Depth-first with each parent before its children, so get(0) is the first match in layout
     * order.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    private static void tapText(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            // Both texts are trimmed before comparing; the first matching TextView wins.
            if (view.getText().toString().trim().equals(text.trim())) {
                // a label inside a button: the tap reaches the nearest view that listens
                View target = view;
                // Climbs to the nearest ancestor with a click listener, or stops at the topmost
                // view if none has one.
                while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                return;
            }
        }
        // Fails and names the text that no view showed.
        fail("no view shows " + text);
    }
}
