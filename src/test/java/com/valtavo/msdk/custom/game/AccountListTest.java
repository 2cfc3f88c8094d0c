/*
 * Checks the saved-account panels built from ParamUtil's user list. setUp initialises XiPuUtil,
 * installs a ConfigModel with an empty LoginWay, and puts two accounts in the list in this order:
 * a password account and a phone account with an empty password. The quick-login test selects,
 * logs in with and deletes rows; the password-panel test adds a third password account and checks
 * what ALoginView fills in.
 */
package com.valtavo.msdk.custom.game;

import static com.valtavo.msdk.custom.game.ViewTestSupport.find;
import static com.valtavo.msdk.custom.game.ViewTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valtavo.msdk.custom.game.callback.QuickPhoneLoginCallback;
import com.valtavo.msdk.custom.game.def.ALoginView;
import com.valtavo.msdk.custom.game.def.QuickAccountLoginView;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.MultEditAndImgLayout;
import com.valtavo.msdk.custom.view.QuickAccountView;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Saved-account lists: they show ParamUtil's accounts, log in with the chosen one and remove one. */
@RunWith(RobolectricTestRunner.class)
public class AccountListTest {

    private Activity activity;
    private UserModel alice;
    private UserModel phone;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        XiPuUtil.init(activity);
        ConfigModel config = new ConfigModel();
        config.setLogin_way(new ConfigModel.LoginWay());
        ParamUtil.setConfigModel(config);
        // The list is static state in ParamUtil; clearing it keeps accounts from other tests out.
        ParamUtil.getUserModelList().clear();
        alice = user("o1", "alice", "pw1", null);
        phone = user("o2", "u2", "", "13800000000");
        ParamUtil.getUserModelList().add(alice);
        ParamUtil.getUserModelList().add(phone);
    }

    private static UserModel user(String openid, String name, String password, String phoneNumber) {
        UserModel userModel = new UserModel();
        userModel.setOpenid(openid);
        userModel.setUsername(name);
        userModel.setPassword(password);
        userModel.setPhone(phoneNumber);
        return userModel;
    }

    @Test
    public void quickLoginUsesTheChosenAccountAndRemovesOne() {
        final UserModel[] loggedIn = new UserModel[1];
        QuickAccountLoginView view = new QuickAccountLoginView(activity).setCallback(new QuickPhoneLoginCallback() {
            @Override
            public void onLogin(UserModel userModel) {
                loggedIn[0] = userModel;
            }

            @Override
            public void onOther(View v) {
            }
        });
        view.build();
        // the last saved account is preselected, a phone account by its number
        findText(find(view, MultEditAndImgLayout.class), "13800000000");
        ElevationButton button = find(view, ElevationButton.class);
        button.performClick();
        // assertSame: the callback has to get the very UserModel from the list, not an equal copy.
        assertSame(phone, loggedIn[0]);

        // The row is the parent of the view showing the name; clicking it selects that account.
        View aliceRow = (View) findText(find(view, QuickAccountView.class), "alice").getParent();
        aliceRow.performClick();
        button.performClick();
        assertSame(alice, loggedIn[0]);

        ((ViewGroup) aliceRow).getChildAt(1).performClick();
        // Clicking the row's second child removes that account from ParamUtil's list, leaving only
        // the phone account at index 0.
        assertEquals(1, ParamUtil.getUserModelList().size());
        assertSame(phone, ParamUtil.getUserModelList().get(0));
    }

    @Test
    public void passwordPanelPrefillsTheLastPasswordAccountAndFillsThePickedOne() {
        UserModel bob = user("o3", "bob", "pw3", null);
        ParamUtil.getUserModelList().add(bob);
        // The list now ends with bob, a password account, and the panel is expected to fill in
        // bob's name and pw3.
        ALoginView view = (ALoginView) new ALoginView(activity).build();
        assertEquals("bob", view.getAccountEdit().getEditText());
        assertEquals("pw3", view.getPawEdit().getEditText());

        ((View) findText(view.getAccountView(), "alice").getParent()).performClick();
        // Picking a row replaces both fields with that account's stored name and password.
        assertEquals("alice", view.getAccountEdit().getEditText());
        assertEquals("pw1", view.getPawEdit().getEditText());
    }
}
