/*
 * Checks XiPuUtil's resource lookup by type and name, and its developer-mode tap counter.
 */
package com.valtavo.msdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resources are looked up by type and name; a missing name gives 0. */
@RunWith(RobolectricTestRunner.class)
public class XiPuUtilTest {

    @Test
    public void selectFindResFindsByTypeAndName() {
        Application app = RuntimeEnvironment.getApplication();
        int id = XiPuUtil.selectFindRes(app, "string", "app_name");

        assertEquals("Fenrelia", app.getString(id));
        assertEquals(0, XiPuUtil.selectFindRes(app, "string", "xp_no_such_name"));
        // A name that exists under another type still gives 0.
        assertEquals(0, XiPuUtil.selectFindRes(app, "layout", "app_name"));
    }

    @Test
    public void developerModeOpensOnEveryFifthTap() {
        // Taps at most five times and stops at the tap that answers true. If three taps were
        // already counted, the second tap here answers true and a new round starts.
        for (int i = 0; i < 5 && !XiPuUtil.setDEVELOPER_COUNT(); i++) {
            // bring the counter back to the start of a round
        }
        for (int i = 0; i < 4; i++) {
            assertFalse(XiPuUtil.setDEVELOPER_COUNT());
        }
        assertTrue(XiPuUtil.setDEVELOPER_COUNT());
    }
}
