package com.valtavo.msdk.permission.permission;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 权限名称 (提示用户授权时显示)
 */
public class PermissionUtils {

    private static volatile PermissionUtils instance;

    private final Map<String, String> mNames = new HashMap<>();

    public static PermissionUtils getInstance() {
        if (instance == null) {
            synchronized (PermissionUtils.class) {
                if (instance == null) {
                    instance = new PermissionUtils();
                }
            }
        }
        return instance;
    }

    private PermissionUtils() {
        mNames.put("android.permission.READ_EXTERNAL_STORAGE", "存储");
        mNames.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储");
        mNames.put("android.permission.READ_PHONE_STATE", "电话");
        mNames.put("android.permission.ACCESS_FINE_LOCATION", "位置信息");
        mNames.put("android.permission.ACCESS_COARSE_LOCATION", "位置信息");
        mNames.put("android.permission.CAMERA", "相机");
        mNames.put("android.permission.RECORD_AUDIO", "麦克风");
    }

    /**
     * 权限名称, 同组权限只列一次, 以 "、" 分隔
     */
    public String getPermissionNames(List<String> permissions) {
        Set<String> names = new LinkedHashSet<>();
        for (String permission : permissions) {
            String name = mNames.get(permission);
            names.add(name != null ? name : permission.substring(permission.lastIndexOf('.') + 1));
        }
        return String.join("、", names);
    }
}
