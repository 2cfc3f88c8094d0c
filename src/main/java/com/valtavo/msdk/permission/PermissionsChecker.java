package com.valtavo.msdk.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限检测
 */
public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 是否缺少列表中的权限 true -- 缺少
     */
    public boolean lacksPermissions(List<String> permissions) {
        return !lacksPermissionsList(permissions).isEmpty();
    }

    /**
     * 列表中未授予的权限
     */
    public List<String> lacksPermissionsList(List<String> permissions) {
        List<String> lacks = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
                lacks.add(permission);
            }
        }
        return lacks;
    }

    /**
     * 是否缺少存储权限 (读/写)
     */
    public boolean lackStoragePermission() {
        return lacksPermissions(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}
