/*
 * Drives the shared RoleAuthUtils instance: verifyRole is tried on a complete role and on roles
 * with one bad field, verificationOrSet gets create and upgrade events in a fixed order so that
 * each call sees what the earlier ones recorded, and validateEntity is run on a role that holds
 * only an id.
 */
package com.valtavo.msdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valtavo.msdk.model.RoleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Role reports: incomplete roles are refused, each event is sent once, unverified roles get defaults. */
@RunWith(RobolectricTestRunner.class)
public class RoleAuthUtilsTest {
    private final RoleAuthUtils auth = RoleAuthUtils.getInstance();

    /**
     * Every field is filled with a non-empty value, so the level passed in is the only thing a
     * test varies; role(null) gives a role whose one bad field is the level.
     */
    private static RoleModel role(String level) {
        RoleModel role = new RoleModel();
        role.setServerid("s1");
        role.setServername("Server 1");
        role.setRoleid("r1");
        role.setRolename("Hero");
        role.setRolelevel(level);
        role.setViplevel("0");
        role.setRemainder("0");
        return role;
    }

    @Test
    public void verifyRoleRefusesAnEmptyField() {
        // verifyRole answers false for the complete role and true for each role it refuses, as the
        // next asserts show.
        assertFalse(auth.verifyRole(role("1")));
        RoleModel noName = role("1");
        noName.setRolename("");
        assertTrue(auth.verifyRole(noName));
        assertTrue(auth.verifyRole(role(null)));
    }

    @Test
    public void eachCreateAndEachLevelIsReportedOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        assertFalse(auth.verificationOrSet(activity, "createRole", role("1")));
        // Create is recorded once whatever the level, so this second call is true; upgrades are
        // keyed by level, so levels 2, 2, 3 give false, true, false.
        assertTrue(auth.verificationOrSet(activity, "createRole", role("2")));

        assertFalse(auth.verificationOrSet(activity, "upgradeRole", role("2")));
        assertTrue(auth.verificationOrSet(activity, "upgradeRole", role("2")));
        assertFalse(auth.verificationOrSet(activity, "upgradeRole", role("3")));
    }

    @Test
    public void validateEntityFillsOnlyMissingFields() {
        RoleModel role = new RoleModel();
        role.setRoleid("r9");
        auth.validateEntity(role);

        assertEquals("r9", role.getRoleid());
        assertEquals("", role.getServerid());
        assertEquals("", role.getRolename());
        assertEquals("0", role.getRolelevel());
        assertEquals("0", role.getViplevel());
        assertEquals("0", role.getRemainder());
    }
}
