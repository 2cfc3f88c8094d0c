/*
 * Checks that XiPuIdentityDialog's IdentityView refuses an empty name, then an empty card number,
 * each with its string-resource toast, and that with both fields filled a tap sends a
 * user/bind_identity request carrying real_name and id_card. The server is started only after the
 * refusals, and the request count taken before the last tap marks where this test's requests
 * begin.
 */
package com.valtavo.msdk.custom.game;

import static com.valtavo.msdk.custom.game.ViewTestSupport.find;
import static com.valtavo.msdk.custom.game.ViewTestSupport.findAll;
import static com.valtavo.msdk.custom.game.ViewTestSupport.str;
import static com.valtavo.msdk.custom.game.ViewTestSupport.toast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.dialog.XiPuIdentityDialog;
import com.valtavo.msdk.custom.game.def.IdentityView;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.util.XiPuUtil;

import com.valtavo.server.SdkServer;
import com.valtavo.startobj.util.toast.SOToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The identity panel asks for both fields, then the dialog sends them to the server. */
@RunWith(RobolectricTestRunner.class)
public class IdentityViewTest {

    @Test
    public void emptyFieldsAreRefusedAndFilledOnesGoToTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XiPuUtil.init(activity);
        SOToastUtil.init(activity);
        XiPuIdentityDialog dialog = new XiPuIdentityDialog(activity, new XiPuDialogCallback() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }

            @Override
            public void onConfirm(DialogInterface dialog) {
            }
        });
        dialog.show();
        IdentityView view = find(dialog.getWindow().getDecorView(), IdentityView.class);
        // The test uses index 0 as the name field and index 1 as the card field, in layout order.
        List<EditAndImgLayout> edits = findAll(view, EditAndImgLayout.class, new ArrayList<EditAndImgLayout>());
        ElevationButton confirm = find(view, ElevationButton.class);

        // With both fields empty only the name is reported, so the name is checked first.
        confirm.performClick();
        assertEquals(str(activity, "xp_tip_name_empty"), toast());
        edits.get(0).setEditText("Zhang San");
        confirm.performClick();
        assertEquals(str(activity, "xp_tip_identity_card_empty"), toast());

        SdkServer.start();
        // requests() keeps earlier requests as well; counting them first lets sent look only at
        // requests made after this point.
        int from = SdkServer.requests().size();
        edits.get(1).setEditText("110101199003071234");
        confirm.performClick();
        // Expected to be the parameters of the user/bind_identity request made at or after index
        // from.
        Map<String, String> sent = ViewTestSupport.sent("user/bind_identity", from);
        assertEquals("Zhang San", sent.get("real_name"));
        assertEquals("110101199003071234", sent.get("id_card"));
    }
}
