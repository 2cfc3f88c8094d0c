package com.valtavo.msdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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
    public void onlyUngrantedPermissionsAreLacking() {
        List<String> asked = Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        assertEquals(Collections.singletonList(Manifest.permission.READ_PHONE_STATE), checker.lacksPermissionsList(asked));
        assertTrue(checker.lacksPermissions(asked));

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertFalse(checker.lacksPermissions(asked));
        assertFalse(checker.lacksPermissions(Collections.<String>emptyList()));
    }

    @Test
    public void storageNeedsBothReadAndWrite() {
        assertTrue(checker.lackStoragePermission());
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(checker.lackStoragePermission());
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertFalse(checker.lackStoragePermission());
    }
}
