/*
 * Tests PermissionsChecker against Robolectric's application, where permissions start ungranted
 * until grantPermissions adds them. It also tests how PermissionsActivity handles denied results.
 * The activity test fills ParamUtil's shared need-permission list and clears it in finally, so
 * later tests find it empty. It then counts "activateMediaSDK()" log lines under ParamUtil's tag
 * to learn how often the SDK start ran.
 */
package com.valtavo.msdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.valtavo.msdk.ui.PermissionsActivity;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Runtime permission checks behind the permission activities and the account screenshot. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsCheckerTest {
    private Application app;
    private PermissionsChecker checker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        checker = new PermissionsChecker(app);
    }

    @Test
    public void permissionsPageStartsTheSdksOnceThoughSeveralPermissionsAreDenied() {
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
        ParamUtil.getNeedPermissionList().addAll(Arrays.asList(asked));
        try {
            PermissionsActivity page = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
            for (String permission : asked) {
                // With the rationale flag true, each denial reads as an ordinary refusal rather
                // than a permanent one.
                Shadows.shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            }
            // One callback reports both denials. The count below must still be one start, not one
            // per denied permission.
            page.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            int starts = 0;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ParamUtil.class.getName())) {
                if (item.msg.equals("activateMediaSDK()")) starts++;
            }
            assertEquals(1, starts);
        } finally {
            ParamUtil.getNeedPermissionList().clear();
        }
    }

    @Test
    public void onlyUngrantedPermissionsAreLacking() {
        List<String> asked = Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        // Only CAMERA is granted, so the lacking list holds just READ_PHONE_STATE, and
        // lacksPermissions stays true while any permission is missing.
        assertEquals(Collections.singletonList(Manifest.permission.READ_PHONE_STATE), checker.lacksPermissionsList(asked));
        assertTrue(checker.lacksPermissions(asked));

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertFalse(checker.lacksPermissions(asked));
        // An empty request lacks nothing, so the result is false.
        assertFalse(checker.lacksPermissions(Collections.<String>emptyList()));
    }

    @Test
    public void storageNeedsBothReadAndWrite() {
        // Storage counts as lacking while either read or write is ungranted; granting write alone
        // is not enough.
        assertTrue(checker.lackStoragePermission());
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(checker.lackStoragePermission());
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertFalse(checker.lackStoragePermission());
    }
}
