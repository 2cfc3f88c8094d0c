/*
 * Checks the recommendation dialogs. One test logs in, stores a GameRecommendModel with pop_type 2
 * and a show position of 104 in ParamUtil, sends message 4091 to the SDK handler and expects a
 * right-aligned small dialog whose card opens the model's link. The other shows
 * XiPuGameRecommendBigDialog, gives it window focus, advances the main looper's clock past its
 * animation, then calls resetView and show again while it is still up and expects the animation
 * view hidden once more.
 */
package com.valtavo.msdk.custom.dialog;

import static com.valtavo.msdk.UiTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.valtavo.msdk.UiTestSupport;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.view.AnimationImageView;
import com.valtavo.msdk.custom.view.GameRecommendSmallView;
import com.valtavo.msdk.model.GameRecommendModel;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Recommendations: the big card reveals its ad after its animation; pop_type 2 shows the small card. */
@RunWith(RobolectricTestRunner.class)
public class GameRecommendDialogTest {

    @Test
    public void recommendationShowsSmallCardThatOpensLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UiTestSupport.login(activity);
        XiPuSDK.getInstance().init(activity, null, 7, null);
        GameRecommendModel model = new GameRecommendModel();
        model.setIs_pop(1);
        model.setPop_type(2);
        model.setImg("https://game.example/star.png");
        model.setName("Star Quest");
        model.setPop_txt("Play now");
        model.setLink("https://game.example/download");
        // The model must be in ParamUtil before 4091 is sent, because the message carries no data
        // of its own.
        ParamUtil.setGameRecommendModel(model);
        ParamUtil.setGameDialogShowPosition(104);

        XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(4091);
        // Idling the main looper runs the queued 4091; the dialog is expected to be showing only
        // after this.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof XiPuGameRecommendSmallDialog && dialog.isShowing());
        // With show position 104, the window is expected at Gravity.RIGHT.
        assertEquals(Gravity.RIGHT, dialog.getWindow().getAttributes().gravity);
        find(dialog.getWindow().getDecorView(), GameRecommendSmallView.class).performClick();
        // The shadow activity records started intents; the card's click is expected to have
        // started an ACTION_VIEW intent for the model's link.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://game.example/download", opened.getDataString());
    }

    @Test
    public void bigCardResetWhileShowingPlaysItsAnimationAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XiPuGameRecommendBigDialog dialog = new XiPuGameRecommendBigDialog(activity,
                "https://game.example/big.png", new XiPuDialogCallback() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                    }

                    @Override
                    public void onConfirm(DialogInterface dialogInterface) {
                    }
                });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = dialog.getWindow().getDecorView();
        // the window manager's part: the shown dialog gets the focus
        decor.getViewRootImpl().windowFocusChanged(true);
        // Advances the paused main looper's clock by 3 s, running every task due within it; the
        // animation has to end inside that span for AnimationImageView to be GONE.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, find(decor, AnimationImageView.class).getVisibility());

        // shown again as DialogUtil does, while it is still up
        dialog.resetView();
        // No focus change is sent this time, so resetView and show alone must start the animation
        // again and hide the view at its end.
        dialog.show();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, find(decor, AnimationImageView.class).getVisibility());
    }
}
