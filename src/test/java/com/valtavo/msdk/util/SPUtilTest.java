/*
 * Checks SPUtil's typed get and put, the policy flags and the last-account lookup. The context is
 * handed to ParamUtil before each test, and ParamUtil's static user list is emptied after it.
 */
package com.valtavo.msdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valtavo.msdk.model.LastAccountModel;
import com.valtavo.msdk.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's stored settings: values come back typed like the default, flags keep their meaning. */
@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ParamUtil.setContext(app);
    }

    @After
    public void tearDown() {
        // The user list is static and getLastAccount searches it, so a user added in one test
        // would otherwise stay for the next.
        ParamUtil.getUserModelList().clear();
    }

    @Test
    public void getReturnsStoredValueTypedLikeTheDefault() {
        SPUtil sp = SPUtil.getInstance();
        assertEquals(0, sp.get("xp_marquee_cycles", 0));
        assertEquals("", sp.get("xp_kid", ""));

        sp.put("xp_marquee_cycles", 3);
        sp.put("xp_jump_permissions", true);
        sp.put("xp_kid", "abc");

        // get returns the type of its default, so the stored 3 comes back as an Integer that can
        // be unboxed to int.
        assertEquals(3, (int) sp.get("xp_marquee_cycles", 0));
        assertTrue((Boolean) sp.get("xp_jump_permissions", false));
        assertEquals("abc", sp.get("xp_kid", ""));

        // Putting null makes get fall back to the default, here the empty string.
        sp.put("xp_kid", null);
        assertEquals("", sp.get("xp_kid", ""));
    }

    @Test
    public void policyPageIsDueUntilThePolicyReplySaysOtherwise() {
        // With nothing stored, the policy config is due and the page is off.
        assertTrue(SPUtil.isGetPolicyConfig(app));
        assertFalse(SPUtil.isShowPolicy(app));

        SPUtil.setIsShowPolicy(app, false);
        assertFalse(SPUtil.isGetPolicyConfig(app));

        SPUtil.setIsShowPolicy(app, true);
        assertTrue(SPUtil.isShowPolicy(app));
    }

    @Test
    public void lastAccountResolvesToTheSavedUserAndClears() {
        UserModel saved = new UserModel();
        saved.setOpenid("u1");
        ParamUtil.getUserModelList().add(saved);

        assertNull(SPUtil.getLastAccount());
        SPUtil.setLastAccount(new LastAccountModel("u1", "account"));
        // assertSame: the stored openid "u1" resolves to the very UserModel object in ParamUtil's
        // list.
        assertSame(saved, SPUtil.getLastAccount());

        SPUtil.setLastAccount(null);
        assertNull(SPUtil.getLastAccount());
    }
}
