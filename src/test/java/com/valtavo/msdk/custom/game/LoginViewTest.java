/*
 * Checks the account panel of XiPuLoginDialog and the Mh full-screen panel. setUp installs an
 * empty ConfigModel and empties the saved-account list, so no field is filled in beforehand. The
 * first test walks the refusals in the order the panel checks them, protocol then account then
 * password, and then expects a user/login request with the typed values; the second expects the Mh
 * title's cancel layout hidden when carrier login is on but number auth failed to initialise.
 */
package com.valtavo.msdk.custom.game;

import static com.valtavo.msdk.custom.game.ViewTestSupport.find;
import static com.valtavo.msdk.custom.game.ViewTestSupport.findText;
import static com.valtavo.msdk.custom.game.ViewTestSupport.str;
import static com.valtavo.msdk.custom.game.ViewTestSupport.toast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.valtavo.msdk.custom.dialog.XiPuLoginDialog;
import com.valtavo.msdk.custom.game.def.ALoginView;
import com.valtavo.msdk.custom.game.mhxcz.MhFullALoginView;
import com.valtavo.msdk.custom.game.mhxcz.MhTitleImageView;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.server.SdkServer;
import com.valtavo.startobj.util.toast.SOToastUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The account login panel of the login dialog: empty fields are refused, filled ones are sent. */
@RunWith(RobolectricTestRunner.class)
public class LoginViewTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        XiPuUtil.init(activity);
        SOToastUtil.init(activity);
        ConfigModel config = new ConfigModel();
        config.setLogin_way(new ConfigModel.LoginWay());
        ParamUtil.setConfigModel(config);
        // With no saved accounts the fields start blank, which the empty-field checks rely on.
        ParamUtil.getUserModelList().clear();
    }

    @Test
    public void emptyFieldsAreRefusedAndFilledOnesGoToTheServer() throws Exception {
        XiPuLoginDialog dialog = new XiPuLoginDialog(activity);
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        ALoginView view = find(root, ALoginView.class);
        ElevationButton login = find(view, ElevationButton.class);

        login.performClick();
        // The protocol is checked first: with both fields still empty, the toast asks for
        // agreement.
        assertEquals(str(activity, "xp_tip_agree_protocol"), toast());
        // The protocol text is matched with its trailing space; after this tap the next login
        // passes the protocol check.
        findText(view, str(activity, "xp_protocol1") + " ").performClick();
        login.performClick();
        assertEquals(str(activity, "xp_tip_username_empty"), toast());
        view.getAccountEdit().setEditText("alice");
        login.performClick();
        assertEquals(str(activity, "xp_tip_password_empty"), toast());

        SdkServer.start();
        // Counting earlier requests first lets sent look only at the request this tap makes.
        int from = SdkServer.requests().size();
        view.getPawEdit().setEditText("secret");
        login.performClick();
        Map<String, String> sent = ViewTestSupport.sent("user/login", from);
        assertEquals("alice", sent.get("username"));
        assertEquals("secret", sent.get("password"));
    }

    @Test
    public void mhPanelHidesCancelWhenCarrierNumberAuthFailed() {
        // Changes the ConfigModel installed by setUp.
        ParamUtil.getConfigModel().setOpen_carrier_login(true);
        // The flag is static, so the finally below sets it back for the tests that follow.
        ParamUtil.setIsAuthNumberInitFailed(true);
        try {
            MhFullALoginView view = (MhFullALoginView) new MhFullALoginView(activity).build();
            assertEquals(View.GONE, find(view, MhTitleImageView.class).getCancelLayout().getVisibility());
        } finally {
            ParamUtil.setIsAuthNumberInitFailed(false);
        }
    }
}
