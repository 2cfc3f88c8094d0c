/*
 * Exercises the Unity bridge under Robolectric: XML config assets read through Utils, manifest
 * meta-data lookup, the JSON messages SdkBase sends to Unity, and KPayInfo's JSON parsing. setUp
 * builds a fresh Activity, makes it UnityPlayer.currentActivity and empties UnityPlayer.messages,
 * so each test sees only the messages it caused, in the order it sent them.
 */
package com.fenrelia.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.fenrelia.usdk.util.Utils;
import com.fenrelia.usdk.vendor.IAction;
import com.fenrelia.usdk.vendor.KPayInfo;
import com.fenrelia.usdk.vendor.SdkBase;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/** The Unity bridge's own jobs: config and meta-data reads, messages to Unity, pay info. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Emptying the list before each test is what lets the message test read its results at
        // indexes 0 and 1.
        UnityPlayer.messages.clear();
    }

    @Test
    public void configAssetIsReadByFirstAttribute() {
        Map<String, String> info = Utils.getConfigInfo("sdk_config.xml");
        assertEquals("1001", info.get("app_id"));
        assertEquals("test", Utils.getConfig("sdk_config.xml", "channel"));
        // A key absent from a present asset gives an empty string, and an absent asset gives an
        // empty map rather than an exception.
        assertEquals("", Utils.getConfig("sdk_config.xml", "absent"));
        assertTrue(Utils.getConfigInfo("no_such.xml").isEmpty());
    }

    @Test
    public void metaDataGetsLeadingZeroAndMissingKeyThrows() {
        // Expected as the string 01001 with its leading zero kept, so the value must come back as
        // text; an unknown key must throw with the key named in the message.
        assertEquals("01001", Utils.getMetaDataValue("xp_appid"));
        try {
            Utils.getMetaDataValue("no_such_key");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("no_such_key"));
        }
    }

    @Test
    public void nativeToUnitySendsCodeExtraAndFunc() {
        SdkBase base = new SdkBase();
        base.onCreate(activity, null);
        base.NativeToUnity(IAction.ActionErrorCode.FireBaseTokenResult, "abc");
        base.NativeToUnity(null, "", "pay");
        // The messages are read only after the main looper is idled, so any delivery queued there
        // has run; the two calls above give the two messages in the same order.
        ShadowLooper.idleMainLooper();
        // With a code and an extra the JSON carries errorCode 26 and extra; with a null code, an
        // empty extra and func pay only func appears, so null and empty fields are left out.
        assertEquals("SDKDelegate.NativeToUnity {\"errorCode\":26,\"extra\":\"abc\"}", UnityPlayer.messages.get(0));
        assertEquals("SDKDelegate.NativeToUnity {\"func\":\"pay\"}", UnityPlayer.messages.get(1));
    }

    @Test
    public void payInfoReadsForReviewAsStringOrNumber() {
        KPayInfo asString = new KPayInfo("{\"productId\":\"p1\",\"for_review\":\"1\",\"pay_type\":\"wx\"}");
        assertEquals("p1", asString.productId);
        assertEquals("wx", asString.payType);
        // for_review given as the string 1 and as the number 1 both parse to 1, and a JSON null
        // parses to 0.
        assertEquals(1, asString.forReview);
        assertEquals(1, new KPayInfo("{\"for_review\":1}").forReview);
        assertEquals(0, new KPayInfo("{\"for_review\":null}").forReview);
    }
}
