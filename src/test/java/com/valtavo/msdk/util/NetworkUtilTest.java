/*
 * Runs NetworkUtil calls against SdkServer started in setUp, with a fresh activity given to
 * ParamUtil, SOToastUtil and XiPuUtil.mActivity, and the stored user cleared. The record callbacks
 * append "name:ok" or "name:fail" to results. await drains the main looper until results reaches a
 * given size, so each index checked is a reply's position in the run. register creates a unique
 * account for the later steps. Assertions then read ParamUtil state, the latest toast and
 * SdkServer's request log.
 */
package com.valtavo.msdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.ui.PayDialog;
import com.valtavo.server.SdkServer;
import com.valtavo.startobj.util.toast.SOToastUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** NetworkUtil against the stand-in server: login, config, identity, phone code and pay rules. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {
    private Activity activity;
    /**
     * Entries appear in the order replies are delivered. await takes the total size expected, not
     * the number of new replies.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParamUtil.setContext(activity.getApplication());
        SOToastUtil.init(activity);
        XiPuUtil.mActivity = activity;
        // ParamUtil state is reached through static calls and outlives a test, so each test starts
        // with no user.
        ParamUtil.setUserModel(null);
    }

    private XiPuNetWorkCallback record(final String name) {
        return new XiPuNetWorkCallback() {
            @Override
            public void onSuccess() {
                results.add(name + ":ok");
            }

            @Override
            public void onFailure() {
                results.add(name + ":fail");
            }
        };
    }

    /** Runs the main looper until the replies have arrived. */
    private void await(int count) throws InterruptedException {
        // Gives up after 15 seconds, failing with the replies seen so far. The extra idle after
        // the loop runs anything posted along with the last reply, such as its toast.
        long end = System.currentTimeMillis() + 15000;
        while (results.size() < count) {
            if (System.currentTimeMillis() > end) fail("no reply: " + results);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String register() throws InterruptedException {
        // The nanoTime suffix keeps names unique on the same server. After the reply, ParamUtil
        // holds the new user, which the token test reads.
        String name = "u" + System.nanoTime();
        NetworkUtil.getInstance().doRegisterAccount(activity, name, "secret", null, true, record("register"));
        // Waits for one more reply than already recorded, so register works at any point in a
        // test.
        await(results.size() + 1);
        return name;
    }

    @Test
    public void loginChecksPasswordAndStoresUserWithSavedAccount() throws Exception {
        String name = register();
        NetworkUtil.getInstance().loginNetWork(activity, name, "wrong", null, record("bad"));
        await(2);
        // Index 1, because register's reply took index 0.
        assertEquals("bad:fail", results.get(1));
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());

        // The user from register is cleared, so the checks below show that the login itself stored
        // the user.
        ParamUtil.setUserModel(null);
        NetworkUtil.getInstance().loginNetWork(activity, name, "secret", null, record("good"));
        await(3);
        assertEquals("good:ok", results.get(2));
        assertEquals(name, ParamUtil.getUserModel().getUsername());
        assertEquals("secret", ParamUtil.getUserModel().getPassword());
        assertEquals("0", ParamUtil.getNeedIdentity());
        // The login must also append the account to the saved list, whose last entry has the same
        // openid.
        assertEquals(ParamUtil.getUserModel().getOpenid(),
                ParamUtil.getUserModelList().get(ParamUtil.getUserModelList().size() - 1).getOpenid());
        // The newest logged request is the login, with the user name and the sdk_code field the
        // SDK sends.
        SdkServer.Request last = SdkServer.requests().get(SdkServer.requests().size() - 1);
        assertEquals("user/login", last.path);
        assertEquals(name, last.params.get("username"));
        assertEquals("164", last.params.get("sdk_code"));
    }

    @Test
    public void tokenLoginAcceptsSavedTokenAndSilentlyRefusesOtherOnes() throws Exception {
        register();
        com.valtavo.msdk.model.UserModel saved = ParamUtil.getUserModel();
        NetworkUtil.getInstance().tokenLogin(activity, saved, true, record("token"));
        await(2);
        assertEquals("token:ok", results.get(1));

        com.valtavo.msdk.model.UserModel stale = new com.valtavo.msdk.model.UserModel();
        stale.setOpenid(saved.getOpenid());
        stale.setAccessToken("expired");
        // Toasts are reset so the count below covers only the stale attempt.
        ShadowToast.reset();
        // The same openid with a token the server does not know fails without showing any toast.
        NetworkUtil.getInstance().tokenLogin(activity, stale, false, record("stale"));
        await(3);
        assertEquals("stale:fail", results.get(2));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void configIsStoredAndSignalled() throws Exception {
        ParamUtil.setConfigModel(null);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add("what:" + msg.what);
            }
        };
        // Both calls use one handler, and each message's what value is recorded. Both values must
        // arrive, and the parsed config must fill ParamUtil with an open ball section, login ways,
        // a marquee, an announcement and one menu entry.
        NetworkUtil.getInstance().obtainConfig(activity, handler);
        NetworkUtil.getInstance().upgrade(activity, handler);
        await(2);
        assertTrue(results.contains("what:4005"));
        assertTrue(results.contains("what:4003"));
        assertTrue(ParamUtil.getConfigModel().getBall_config().isOpen());
        assertNotNull(ParamUtil.getConfigModel().getLogin_way());
        assertNotNull(ParamUtil.getMarqueeModel());
        assertNotNull(ParamUtil.getAnnouncementModel());
        assertEquals(1, ParamUtil.getMenuModelList().size());
    }

    @Test
    public void identityAndPhoneBindingNeedValidData() throws Exception {
        register();
        // A five-digit number fails with the server's toast; the full-length number below succeeds
        // and sets identity status "1".
        NetworkUtil.getInstance().bindIdentity(activity, null, "Li Lei", "12345", record("id"));
        await(2);
        assertEquals("id:fail", results.get(1));
        assertEquals("wrong ID card number", ShadowToast.getTextOfLatestToast());
        NetworkUtil.getInstance().bindIdentity(activity, null, "Li Lei", "11010519491231002X", record("id"));
        await(3);
        assertEquals("id:ok", results.get(2));
        assertEquals("1", ParamUtil.getIdentityStatus());

        // A code must be sent first so the server holds one for the number; codeFor then reads
        // that code back.
        NetworkUtil.getInstance().sendPhoneCode(activity, null, "13800000001", "bind", record("code"));
        await(4);
        // codes are 100000..999999, so 000000 is never the one sent
        NetworkUtil.getInstance().bindPhone(activity, null, "13800000001", "000000", record("bind"));
        await(5);
        assertEquals("bind:fail", results.get(4));
        NetworkUtil.getInstance().bindPhone(activity, null, "13800000001", SdkServer.codeFor("13800000001"), record("bind"));
        await(6);
        assertEquals("bind:ok", results.get(5));
        assertEquals("13800000001", ParamUtil.getUserModel().getPhone());
    }

    @Test
    public void phoneLoginRegistersPhoneAccountWithoutPassword() throws Exception {
        // "139" plus the first 8 digits of nanoTime gives an 11-digit number, e.g. nanoTime
        // 1234567890123 gives 13912345678. A fresh number makes the phone login create the
        // account.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        NetworkUtil.getInstance().sendPhoneCode(activity, null, phone, "login", record("code"));
        await(1);
        NetworkUtil.getInstance().phoneLogin(activity, null, phone, SdkServer.codeFor(phone), record("phone"));
        await(2);
        assertEquals("phone:ok", results.get(1));
        assertEquals(phone, ParamUtil.getUserModel().getPhone());
        assertTrue(ParamUtil.getUserModel().getPassword().isEmpty());
    }

    /**
     * Counts the shown dialogs before ordering, then polls the looper for up to 15 seconds until a
     * new one appears, and requires it to be a PayDialog.
     */
    private PayDialog order() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", "6");
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        int before = ShadowDialog.getShownDialogs().size();
        NetworkUtil.getInstance().makePayOrder(activity, params);
        long end = System.currentTimeMillis() + 15000;
        while (ShadowDialog.getShownDialogs().size() == before) {
            if (System.currentTimeMillis() > end) fail("no pay page");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayDialog);
        return (PayDialog) dialog;
    }

    private static String orderOf(PayDialog dialog) {
        // The page must load SERVER_URL plus "pay/page", and the order number is its out_trade_no
        // query parameter.
        WebView webView = dialog.findViewById(XiPuUtil.selectFindRes(dialog.getContext(), "id", "xp_wv_browser"));
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url.startsWith(XiPuConfigInfo.SERVER_URL + "pay/page"));
        return Uri.parse(url).getQueryParameter("out_trade_no");
    }

    @Test
    public void payQueryFailsWhileUnpaidAndSucceedsOncePaid() throws Exception {
        // Pay outcomes are recorded into the same results list as the network callbacks.
        XiPuSDK.getInstance().init(activity, new XiPuSDKCallback() {
            @Override
            public void loginSuccess(HashMap<String, String> params) {
            }

            @Override
            public void changeAccount() {
            }

            @Override
            public void exit() {
            }

            @Override
            public void paySuccess() {
                results.add("paid");
            }

            @Override
            public void payFailure(String errMsg) {
                results.add("failed:" + errMsg);
            }
        }, 7);
        register();

        PayDialog unpaid = order();
        // Backing out of an unpaid page makes the pay query fail with the server's message, and
        // the dialog closes.
        unpaid.onBackPressed();
        await(2);
        assertEquals("failed:order is not paid", results.get(1));
        assertFalse(unpaid.isShowing());

        PayDialog paid = order();
        // Marking the order paid on the server before backing out makes the same query report
        // success.
        SdkServer.markPaid(orderOf(paid));
        paid.onBackPressed();
        await(3);
        assertEquals("paid", results.get(2));
    }
}
