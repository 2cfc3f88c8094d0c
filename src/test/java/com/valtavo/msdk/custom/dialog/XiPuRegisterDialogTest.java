/*
 * Runs register and login flows against SdkServer, started in setUp before each test. Replies
 * arrive from the server asynchronously, so after each click the test waits with await for a
 * visible result: a field set, a callback fired, a button enabled again or a message on the SDK
 * handler. setUp removes any 4066 already queued on the shared XiPuSDK handler so one left by an
 * earlier test cannot satisfy these checks.
 */
package com.valtavo.msdk.custom.dialog;

import static com.valtavo.msdk.custom.dialog.DialogTestUtil.all;
import static com.valtavo.msdk.custom.dialog.DialogTestUtil.await;
import static com.valtavo.msdk.custom.dialog.DialogTestUtil.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.game.callback.ALoginCallback;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;
import com.valtavo.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Register (one-key, and by phone code) against the stand-in server, and account login. */
@RunWith(RobolectricTestRunner.class)
public class XiPuRegisterDialogTest {
    private Activity activity;
    private Handler sdkHandler;

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        XiPuUtil.mActivity = activity;
        SOToastUtil.init(activity);
        DialogTestUtil.resetDialogUtil();
        sdkHandler = XiPuSDK.getInstance().getXiPuHandler();
        sdkHandler.removeMessages(4066);
    }

    /**
     * Reads a private String field declared on the object's own class by reflection, so fields of
     * a superclass are not found; a missing field becomes an AssertionError.
     */
    private static String field(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (String) field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void oneKeyRegisterShowsTheAccountAndItLogsIn() throws Exception {
        // A one-element array lets the anonymous callback set a flag that await can poll.
        final boolean[] registered = {false};
        XiPuOneKeyRegisterDialog register = new XiPuOneKeyRegisterDialog(activity, new XiPuDialogCallback() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }

            @Override
            public void onConfirm(DialogInterface dialog) {
                registered[0] = true;
            }
        });
        register.show();
        // mAccount stays null until the server's reply has been handled.
        await(() -> field(register, "mAccount") != null);
        String name = field(register, "mAccount"), pwd = field(register, "mPassword");
        // The account and password are expected in one text, joined by a newline in exactly this
        // format.
        assertNotNull(find(register, "账号: " + name + "\n密码: " + pwd));
        find(register, "立即注册").performClick();
        await(() -> registered[0]);
        assertFalse(register.isShowing());

        // XiPuLoginDialog's login: an empty account is refused, the registered one logs in
        XiPuLoginDialog login = new XiPuLoginDialog(activity);
        // The login callback is private; it is read by reflection so onLogin can be called
        // directly without filling in the panel's fields.
        Field callbackField = XiPuLoginDialog.class.getDeclaredField("mALoginCallback");
        callbackField.setAccessible(true);
        ALoginCallback callback = (ALoginCallback) callbackField.get(login);
        callback.onLogin(null, "", pwd);
        shadowOf(Looper.getMainLooper()).idle();
        // The empty account is refused with a toast, which only shows after idling.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // A new LinearLayout serves as the view argument; with the registered account and password
        // the login is expected to post 4066.
        callback.onLogin(new LinearLayout(activity), name, pwd);
        await(() -> sdkHandler.hasMessages(4066));
        assertTrue(sdkHandler.hasMessages(4066));
    }

    @Test
    public void phoneCodeLoginPosts4066() throws Exception {
        XiPuRegisterDialog dialog = new XiPuRegisterDialog(activity);
        dialog.show();
        find(dialog, "登录").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        // The number changes per run so repeated runs against the same server use different
        // phones; for example, nanoTime % 9000 of 234 gives 13800001234.
        String phone = "1380000" + (1000 + System.nanoTime() % 9000);
        List<EditText> edits = all(dialog, EditText.class);
        edits.get(0).setText(phone);
        find(dialog, "获取验证码").performClick();
        // the button counts down once the code is sent
        await(() -> find(dialog, "获取验证码") == null);
        // A wrong code: whichever of 000000 and 111111 differs from the code the server holds for
        // this phone.
        edits.get(1).setText("000000".equals(SdkServer.codeFor(phone)) ? "111111" : "000000");
        find(dialog, "登录").performClick();
        // The login button being enabled again is the sign that the refused reply was handled, so
        // the dialog is still up and no 4066 was posted.
        await(() -> find(dialog, "登录").isEnabled());
        assertTrue(dialog.isShowing());
        assertFalse(sdkHandler.hasMessages(4066));

        // The server's own code for the phone, so this login succeeds, posts 4066 and closes the
        // dialog.
        edits.get(1).setText(SdkServer.codeFor(phone));
        find(dialog, "登录").performClick();
        await(() -> sdkHandler.hasMessages(4066));
        assertTrue(sdkHandler.hasMessages(4066));
        assertFalse(dialog.isShowing());
    }
}
