/*
 * Checks role reports before they are sent: verifyRole flags incomplete roles, verificationOrSet
 * remembers in SharedPreferences which events a role has already reported, and validateEntity
 * fills empty fields with defaults.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valtavo.msdk.model.RoleModel;

/**
 * 说明：角色上报参数校验
 */
public class RoleAuthUtils {

    private static RoleAuthUtils mInstance;

    public static RoleAuthUtils getInstance() {
        if (mInstance == null) {
            //加了同步机制能够防止出现多例的可能性
            synchronized (RoleAuthUtils.class) {
                if (mInstance == null) {
                    mInstance = new RoleAuthUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 参数不完整时返回 true，不上报
     */
    public boolean verifyRole(RoleModel role) {
        // Any single empty field, such as a blank vip level, makes the whole role count as
        // incomplete.
        return TextUtils.isEmpty(role.getServerid()) || TextUtils.isEmpty(role.getServername())
                || TextUtils.isEmpty(role.getRoleid()) || TextUtils.isEmpty(role.getRolename())
                || TextUtils.isEmpty(role.getRolelevel()) || TextUtils.isEmpty(role.getViplevel())
                || TextUtils.isEmpty(role.getRemainder());
    }

    /**
     * 同一区服角色已上报过时返回 true；否则记下并返回 false。
     * 升级按等级记录，同一等级只上报一次
     */
    public boolean verificationOrSet(Activity activity, String tag, RoleModel role) {
        // Example: tag createRole, server 3, role 9 gives key xp_role_createRole_3_9 with value
        // createRole, so a repeat returns true. For upgradeRole the value is the level: with 10
        // stored, level 10 returns true, while level 11 stores 11 and returns false.
        String key = "xp_role_" + tag + "_" + role.getServerid() + "_" + role.getRoleid();
        String value = "upgradeRole".equals(tag) ? role.getRolelevel() : tag;
        SharedPreferences sp = SPUtil.prefs(activity);
        if (value.equals(sp.getString(key, null))) {
            return true;
        }
        // apply writes to disk asynchronously but updates the in-memory value at once, so an
        // immediate repeat call already returns true.
        sp.edit().putString(key, value).apply();
        return false;
    }

    /**
     * 补全缺省值：等级、VIP 等级、余额为 "0"，其他为 ""
     */
    public void validateEntity(RoleModel role) {
        role.setServerid(orDefault(role.getServerid(), ""));
        role.setServername(orDefault(role.getServername(), ""));
        role.setRoleid(orDefault(role.getRoleid(), ""));
        role.setRolename(orDefault(role.getRolename(), ""));
        role.setRolelevel(orDefault(role.getRolelevel(), "0"));
        role.setViplevel(orDefault(role.getViplevel(), "0"));
        role.setRemainder(orDefault(role.getRemainder(), "0"));
    }

    private static String orDefault(String value, String def) {
        return TextUtils.isEmpty(value) ? def : value;
    }
}
